/*
 * Assigns a PreferenceStore<Object> to MyGoalsViewModel's statusResult field;
 * MyGoalsViewModelFactory calls this immediately after constructing the view model.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.MyGoalsViewModel;
import com.elvavel.app.preference.PreferenceStore;

/**
 * DI- Inject PreferenceStore Listener into MyGoalsViewModel
 */
public final class MyGoalsViewModelMembersInjector {
  public static void injectListener(MyGoalsViewModel instance,
      PreferenceStore<Object> listener) {
    instance.statusResult = listener;
  }
}
