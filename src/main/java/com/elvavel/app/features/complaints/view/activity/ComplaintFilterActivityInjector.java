/*
 * Writes five fields of a ComplaintFilterActivity from outside it: the view model factory, a
 * display helper, a preference store and two AvatarRowCalculator layouts. Each method sets exactly
 * one field, so the order of calls does not matter.
 */
package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ComplaintFilterActivityInjector {
  public static void injectViewModelFactory(ComplaintFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The AppDisplayHelper is stored in helper.
   */
  public static void injectHelper(ComplaintFilterActivity instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  /**
   * The PreferenceStore of Object is stored in dataHolder.
   */
  public static void injectDataHolder(ComplaintFilterActivity instance,
      PreferenceStore<Object> dataHolder) {
    instance.dataHolder = dataHolder;
  }

  /**
   * Two AvatarRowCalculator fields exist. This one fills mCreatorItemLayout and the next fills
   * mAssigneeItemLayout, so swapping the calls swaps which field gets which instance.
   */
  public static void injectFilterDialog(ComplaintFilterActivity instance,
      AvatarRowCalculator filterDialog) {
    instance.mCreatorItemLayout = filterDialog;
  }

  /**
   * If the same AvatarRowCalculator is passed here and to injectFilterDialog, both layout fields
   * point at that one object.
   */
  public static void injectProgressDialog(ComplaintFilterActivity instance,
      AvatarRowCalculator progressDialog) {
    instance.mAssigneeItemLayout = progressDialog;
  }
}
