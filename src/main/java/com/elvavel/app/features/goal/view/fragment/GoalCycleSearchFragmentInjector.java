/*
 * Writes the given ViewModelProvider.Factory into the viewModelFactory field of a
 * GoalCycleSearchFragment, its only dependency set here.
 */
package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class GoalCycleSearchFragmentInjector {
  public static void injectViewModelFactory(GoalCycleSearchFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
