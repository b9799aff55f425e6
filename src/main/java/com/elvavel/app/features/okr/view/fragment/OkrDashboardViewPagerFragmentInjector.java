/*
 * Fills the feature visibility, pager adapter and ViewModelProvider.Factory fields of an
 * OkrDashboardViewPagerFragment by direct assignment. The setters do not depend on each other.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.OkrDashboardPagerAdapter;
import com.elvavel.app.feature.visibility.FeatureVisibility;

public final class OkrDashboardViewPagerFragmentInjector {
  public static void injectSharedDataStore(OkrDashboardViewPagerFragment instance,
      FeatureVisibility sharedDataStore) {
    // The FeatureVisibility value goes into the field sharedDataStore, which follows the parameter
    // name rather than the type.
    instance.sharedDataStore = sharedDataStore;
  }

  public static void injectPagerAdapter(OkrDashboardViewPagerFragment instance,
      OkrDashboardPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void injectViewModelFactory(OkrDashboardViewPagerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
