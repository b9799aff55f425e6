/*
 * Creates CommentRequestedFilterViewModel, which takes no dependencies, and exposes one shared
 * factory object through getInstance.
 */
package com.elvavel.app.feature.goal.viewmodel;

import com.elvavel.app.di.providers3.CommentRequestedFilterViewModel;
import dagger.internal.Factory;

public final class CommentRequestedFilterViewModelFactory implements Factory<CommentRequestedFilterViewModel> {
  @Override
  public CommentRequestedFilterViewModel get() {
    return newInstance();
  }

  public static CommentRequestedFilterViewModelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentRequestedFilterViewModel newInstance() {
    return new CommentRequestedFilterViewModel();
  }

  /**
   * In the holder idiom the JVM initializes this class only on the first getInstance call, so
   * INSTANCE is created once and all callers share it.
   */
  private static final class InstanceHolder {
    private static final CommentRequestedFilterViewModelFactory INSTANCE = new CommentRequestedFilterViewModelFactory();
  }
}
