/*
 * Gives a RequestStatusListActivity its view-model factory, an AppDisplayHelper stored in utils
 * and a RequestStatusAdapter stored in itemAdapter. Each static setter assigns its field with no
 * checks and in no required order.
 */
package com.elvavel.app.features.leave.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.RequestStatusAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class RequestStatusListActivityInjector {
  public static void setViewModelFactory(RequestStatusListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setRequestStatusPresenter(RequestStatusListActivity instance,
      AppDisplayHelper utils) {
    instance.utils = utils;
  }

  public static void setRequestPresenter(RequestStatusListActivity instance,
      RequestStatusAdapter requestListAdapter) {
    instance.itemAdapter = requestListAdapter;
  }
}
