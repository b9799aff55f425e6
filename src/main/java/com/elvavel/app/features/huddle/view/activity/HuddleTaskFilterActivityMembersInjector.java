package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;

public final class HuddleTaskFilterActivityMembersInjector {
  /**
   * Takes an AvatarRowCalculator, which is stored in the field named filterView.
   */
  public static void setFilterView(HuddleTaskFilterActivity instance,
      AvatarRowCalculator filterView) {
    instance.mAssigneeItemLayout = filterView;
  }

  /**
   * filterCallback receives a PreferenceStore<Object>, not a callback type.
   */
  public static void setFilterCallback(HuddleTaskFilterActivity instance,
      PreferenceStore<Object> filterCallback) {
    instance.itemAdapter = filterCallback;
  }

  public static void setViewModelFactory(HuddleTaskFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }
}
