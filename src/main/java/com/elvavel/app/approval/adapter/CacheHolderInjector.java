package com.elvavel.app.approval.adapter;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Field names differ from method names: the object source goes into actionHandler and the helper
 * into helper.
 */
public final class CacheHolderInjector {
  public static void injectObjectSource(LeaveApprovalAdapter instance, PreferenceStore<Object> preferenceStore) {
    instance.actionHandler = preferenceStore;
  }

  public static void injectUtils(LeaveApprovalAdapter instance, AppDisplayHelper utils) {
    instance.helper = utils;
  }

  public static void injectViewModelFactory(LeaveApprovalAdapter instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
