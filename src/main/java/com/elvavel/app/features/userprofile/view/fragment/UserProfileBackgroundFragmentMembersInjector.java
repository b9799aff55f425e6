/*
 * Injects four collaborators into UserProfileBackgroundFragment: an EntitlementChecker, an
 * EducationAdapter, a WorkExperienceAdapter and a view model factory. Each static method writes
 * exactly one field, so they are independent and can run in any order.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.userprofile.view.adapter.EducationAdapter;
import com.elvavel.app.features.userprofile.view.adapter.WorkExperienceAdapter;

public final class UserProfileBackgroundFragmentMembersInjector  {
  public static void injectDependency(UserProfileBackgroundFragment instance,
      EntitlementChecker entitlementHelper) {
    instance.entitlementHelper = entitlementHelper;
  }

  /**
   * The numbered suffixes map to types: 2 sets the education adapter and 3 sets the work
   * experience adapter.
   */
  public static void injectDependency2(UserProfileBackgroundFragment instance,
      EducationAdapter educationInfoAdapter) {
    instance.mEducationInfoAdapter = educationInfoAdapter;
  }

  public static void injectDependency3(UserProfileBackgroundFragment instance,
      WorkExperienceAdapter workInfoAdapter) {
    instance.mWorkInfoAdapter = workInfoAdapter;
  }

  public static void injectViewModelFactory(UserProfileBackgroundFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
