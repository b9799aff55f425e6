/*
 * Injects dependencies into a MyReferralsFilterActivity by plain field writes. setDispatcher
 * stores a PreferenceStore<Object> in androidInjector3, and setViewModelFactory sets
 * viewModelFactory.
 */
package com.elvavel.app.features.referral.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class MyReferralsFilterActivityMembersInjector {
  /**
   * The target field is androidInjector3 and the stored value is the preference store; no
   * dispatcher is involved.
   */
  public static void setDispatcher(MyReferralsFilterActivity instance,
      PreferenceStore<Object> preferenceStore) {
    instance.androidInjector3 = preferenceStore;
  }

  public static void setViewModelFactory(MyReferralsFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
