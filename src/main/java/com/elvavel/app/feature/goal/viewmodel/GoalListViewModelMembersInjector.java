/*
 * Stores a PreferenceStore<Object> in GoalListViewModel's messageEvent field;
 * GoalListViewModelFactory calls this right after constructing the view model.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.GoalListViewModel;
import com.elvavel.app.preference.PreferenceStore;

/**
 * DI - Inject PreferenceStore listener into GoalListViewModel
 */
public final class GoalListViewModelMembersInjector {
  public static void injectListener(GoalListViewModel instance,
      PreferenceStore<Object> listener) {
    instance.messageEvent = listener;
  }
}
