/*
 * Sets four dependencies of an ApplyLeaveFragment by writing each one straight into a field, with
 * one static method per field. The methods share no state and can run in any order. Each call
 * replaces the field's earlier value, and nothing rejects a null argument.
 */
package com.elvavel.app.features.leave.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ApplyLeaveFragmentInjector {
  public static void injectDisplayHelper(ApplyLeaveFragment instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }

  public static void injectNavigator(ApplyLeaveFragment instance, BaseUrlProvider navigator) {
    instance.navigator = navigator;
  }

  public static void injectIndividualSearchFragment(ApplyLeaveFragment instance,
      ManagerSearchFragment individualSearchFragment) {
    instance.mIndividualSearchFragment = individualSearchFragment;
  }

  public static void injectViewModelFactory(ApplyLeaveFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
