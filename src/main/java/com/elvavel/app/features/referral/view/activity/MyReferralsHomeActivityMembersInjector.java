/*
 * Injects three dependencies into a MyReferralsHomeActivity, each setter assigning one field
 * directly. setUserSession stores a BaseUrlProvider in mBaseUrlProvider, setReferralListStore
 * stores a MyReferralsAdapter in mMyReferralsHomeAdapter, and setViewModelFactory sets
 * viewModelFactory. The setters share no state, so their call order does not matter.
 */
package com.elvavel.app.features.referral.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.referral.adapter.MyReferralsAdapter;
import com.elvavel.app.resource.BaseUrlProvider;

public final class MyReferralsHomeActivityMembersInjector {
  public static void setUserSession(MyReferralsHomeActivity instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  /**
   * Despite its name, this only stores the MyReferralsAdapter as the activity's home adapter.
   */
  public static void setReferralListStore(MyReferralsHomeActivity instance,
      MyReferralsAdapter homeAdapter) {
    instance.mMyReferralsHomeAdapter = homeAdapter;
  }

  public static void setViewModelFactory(MyReferralsHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
