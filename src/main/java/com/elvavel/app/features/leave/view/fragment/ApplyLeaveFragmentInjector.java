package com.elvavel.app.features.leave.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Static setters for ApplyLeaveFragment fields. Each overwrites its field with no null check, so a
 * null argument leaves that field null.
 */
public final class ApplyLeaveFragmentInjector {
  public static void injectDisplayHelper(ApplyLeaveFragment instance, AppDisplayHelper helper) {
    instance.displayHelper = helper;
  }

  /**
   * The BaseUrlProvider is stored in the field named navigator.
   */
  public static void injectNavigator(ApplyLeaveFragment instance, BaseUrlProvider navigator) {
    instance.navigator = navigator;
  }

  public static void injectIndividualSearchFragment(ApplyLeaveFragment instance,
      ManagerSearchFragment individualSearchFragment) {
    instance.individualSearchFragment = individualSearchFragment;
  }

  public static void injectViewModelFactory(ApplyLeaveFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
