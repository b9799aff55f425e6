/*
 * Writes an AvatarRowCalculator, a PreferenceStore<Object> and a ViewModelProvider.Factory into
 * three fields of a HuddleTaskFilterActivity. Some field names carry an m prefix and none match
 * their setter names, so a rename on the activity must be matched here field by field.
 */
package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;

public final class HuddleTaskFilterActivityMembersInjector {
  /**
   * Takes an AvatarRowCalculator, which is stored in mAssigneeItemLayout.
   */
  public static void setFilterView(HuddleTaskFilterActivity instance,
      AvatarRowCalculator avatarRowCalculator) {
    instance.mAssigneeItemLayout = avatarRowCalculator;
  }

  /**
   * setFilterCallback receives a PreferenceStore<Object>, not a callback type.
   */
  public static void setFilterCallback(HuddleTaskFilterActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.itemAdapter = customPreference;
  }

  /**
   * The target field is mViewModelFactory, not viewModelFactory as on the other huddle screens.
   */
  public static void setViewModelFactory(HuddleTaskFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }
}
