/*
 * Puts a GoalCommentAdapter and a view model factory onto a CommentRequestedGoalsFragment. The
 * adapter is written to the field named myGoalsAdapter, so the field name and the injected type
 * differ.
 */
package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.GoalCommentAdapter;

public final class CommentRequestedGoalsFragmentInjector {
  public static void injectPresenter(
          CommentRequestedGoalsFragment target, GoalCommentAdapter presenter) {
    target.myGoalsAdapter = presenter;
  }

  public static void injectViewModelFactory(
          CommentRequestedGoalsFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
