package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.d0;

public final class GoalCycleSearchFragmentInjector {
  /**
   * Only the view model factory is set; the fragment receives nothing else here.
   */
  public static void injectViewModelFactory(GoalCycleSearchFragment target, d0.b viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
