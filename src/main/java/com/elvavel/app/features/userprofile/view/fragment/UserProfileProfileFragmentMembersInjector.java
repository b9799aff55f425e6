/*
 * Injects seven collaborators into UserProfileProfileFragment: an EntitlementChecker, two
 * VisaInfoAdapter values, an EmergencyContactAdapter, two CustomAttributeAdapter2 values and a
 * view model factory. Each static method writes one field, so no call depends on another and they
 * can run in any order.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2;
import com.elvavel.app.features.userprofile.view.adapter.EmergencyContactAdapter;
import com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapter;

public final class UserProfileProfileFragmentMembersInjector  {
  public static void injectDependency(UserProfileProfileFragment instance,
      EntitlementChecker entitlementHelper) {
    instance.entitlementHelper = entitlementHelper;
  }

  public static void injectDependency2(UserProfileProfileFragment instance,
      VisaInfoAdapter emergencyContactAdapter) {
    // The VisaInfoAdapter goes into emergencyContactAdapter, while the EmergencyContactAdapter in
    // injectDependency3 goes into emergencyContactViewAdapter.
    instance.emergencyContactAdapter = emergencyContactAdapter;
  }

  public static void injectDependency3(UserProfileProfileFragment instance,
      EmergencyContactAdapter emergencyContactViewAdapter) {
    instance.emergencyContactViewAdapter = emergencyContactViewAdapter;
  }

  public static void injectDependency4(UserProfileProfileFragment instance,
      CustomAttributeAdapter2 personalInfoRVAdapter) {
    instance.personalInfoRVAdapter = personalInfoRVAdapter;
  }

  /**
   * Takes the same CustomAttributeAdapter2 type as injectDependency4. Whether both fields share
   * one object depends on what the caller passes.
   */
  public static void injectDependency5(UserProfileProfileFragment instance,
      CustomAttributeAdapter2 hierarchyAdapter) {
    instance.hierarchyAdapter = hierarchyAdapter;
  }

  public static void injectViewModelFactory(UserProfileProfileFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDependency6(UserProfileProfileFragment instance,
      VisaInfoAdapter personalInfoAdapter) {
    instance.personalInfoAdapter = personalInfoAdapter;
  }
}
