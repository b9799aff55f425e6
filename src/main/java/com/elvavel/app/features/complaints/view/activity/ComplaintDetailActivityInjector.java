package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class ComplaintDetailActivityInjector {
  public static void injectViewModelFactory(ComplaintDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The field urlProvider receives a BaseUrlProvider. Trace this by field and type, not by the
   * method name.
   */
  public static void injectSession(ComplaintDetailActivity instance,
      BaseUrlProvider session) {
    instance.urlProvider = session;
  }

  /**
   * Sets mAssigneeItemLayout to the AvatarRowCalculator, whatever the progress-dialog name
   * suggests.
   */
  public static void injectProgressDialog(ComplaintDetailActivity instance,
      AvatarRowCalculator progressDialog) {
    instance.mAssigneeItemLayout = progressDialog;
  }

  public static void injectDataHolder(ComplaintDetailActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }
}
