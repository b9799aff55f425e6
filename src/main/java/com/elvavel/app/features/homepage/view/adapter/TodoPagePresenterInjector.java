package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.FeedbackTodoFragment;
import com.elvavel.app.features.homepage.view.fragment.UserTodoFragment;

public final class TodoPagePresenterInjector {
  public static void injectUserTodoFragment(
      TodoPagerAdapter target, UserTodoFragment todoItemFragment) {
    target.todoItemFragment = todoItemFragment;
  }

  /**
   * A null argument is stored as is.
   */
  public static void injectFeedbackTodoFragment(
      TodoPagerAdapter target, FeedbackTodoFragment feedbackRequestedFragment) {
    target.feedbackRequestedFragment = feedbackRequestedFragment;
  }
}
