/*
 * Assigns four collaborators and a ViewModelProvider.Factory to fields of a
 * HuddleCheckinDetailActivity. Each static method writes exactly one field, so the calls are
 * independent and may come in any order. Repeating a call overwrites that field.
 */
package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.CheckInListAdapter;
import com.elvavel.app.huddle.adapter.TaskContainerAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class HuddleCheckinDetailActivityMembersInjector {
  /**
   * setCallbackHandler takes a PreferenceStore<Object> and stores it in customPreference.
   */
  public static void setCallbackHandler(HuddleCheckinDetailActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  public static void setAppUtils(HuddleCheckinDetailActivity instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  /**
   * The CheckInListAdapter argument ends up in detailPresenter.
   */
  public static void setDetailPresenter(HuddleCheckinDetailActivity instance,
      CheckInListAdapter checkInListAdapter) {
    instance.detailPresenter = checkInListAdapter;
  }

  public static void setDetailAdapter(HuddleCheckinDetailActivity instance,
      TaskContainerAdapter taskContainerAdapter) {
    instance.detailAdapter = taskContainerAdapter;
  }

  public static void setViewModelFactory(HuddleCheckinDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
