/*
 * Copies six collaborators into fields of a HomePageFragment, with one static setter for each
 * field. Each setter is a single field write with no check, so a null argument is stored as given
 * and a second call replaces the earlier value. The setters share no state and can run in any
 * order.
 */
package com.elvavel.app.features.homepage.view.fragment.base;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomePageAdapter;
import com.elvavel.app.features.homepage.view.adapter.QuickActionAdapter;
import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.utils.AppDisplayHelper;

public final class HomePageFragmentMembersInjector {
  public static void setAppUtils(HomePageFragment instance, AppDisplayHelper appDisplayHelper) {
    instance.appDisplayHelper = appDisplayHelper;
  }

  public static void setHomePageAdapter(HomePageFragment instance,
      HomePageAdapter homePageAdapter) {
    instance.fragmentsAdapter = homePageAdapter;
  }

  /**
   * setRepository stores a FeatureVisibility in homePageHelper. The setter name, the field name
   * and the type all differ, so search by field name when renaming.
   */
  public static void setRepository(HomePageFragment instance, FeatureVisibility featureVisibility) {
    instance.homePageHelper = featureVisibility;
  }

  /**
   * setHomePageController writes a QuickActionAdapter into moduleAdapter.
   */
  public static void setHomePageController(HomePageFragment instance,
      QuickActionAdapter quickActionAdapter) {
    instance.moduleAdapter = quickActionAdapter;
  }

  public static void setBaseCallback(HomePageFragment instance, ShortcutHelper shortcutHelper) {
    instance.shortcutHelper = shortcutHelper;
  }

  public static void setViewModelFactory(HomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
