/*
 * Gives a GoalConfigWithTypeFragment its two adapters and its view model factory through three
 * separate static setters.
 */
package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.chip.ChipAdapter;
import com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter;

public final class GoalConfigWithTypeFragmentInjector {
  /**
   * The GoalConfigSpinnerAdapter is stored in autoCompleteAdapter.
   */
  public static void injectTargetPresenter(
      GoalConfigWithTypeFragment target, GoalConfigSpinnerAdapter targetPresenter) {
    target.autoCompleteAdapter = targetPresenter;
  }

  /**
   * The ChipAdapter goes to chipAdapter. Each setter writes one field, and the setters can be
   * called in any order.
   */
  public static void injectPresenter(GoalConfigWithTypeFragment target, ChipAdapter presenter) {
    target.chipAdapter = presenter;
  }

  public static void injectViewModelFactory(
      GoalConfigWithTypeFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
