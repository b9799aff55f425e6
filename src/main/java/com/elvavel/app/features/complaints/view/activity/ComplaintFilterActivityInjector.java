package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ComplaintFilterActivityInjector {
  public static void injectViewModelFactory(ComplaintFilterActivity instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Each method here overwrites its field with no null check.
   */
  public static void injectHelper(ComplaintFilterActivity instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectDataHolder(ComplaintFilterActivity instance,
      PreferenceStore<Object> dataHolder) {
    instance.dataHolder = dataHolder;
  }

  /**
   * Two AvatarRowCalculator fields exist. This one fills creatorItemLayout and the next fills
   * assigneeItemLayout, so swapping the calls swaps which field gets which instance.
   */
  public static void injectFilterDialog(ComplaintFilterActivity instance,
      AvatarRowCalculator filterDialog) {
    instance.creatorItemLayout = filterDialog;
  }

  public static void injectProgressDialog(ComplaintFilterActivity instance,
      AvatarRowCalculator progressDialog) {
    instance.assigneeItemLayout = progressDialog;
  }
}
