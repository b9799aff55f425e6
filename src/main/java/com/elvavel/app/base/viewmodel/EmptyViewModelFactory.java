/*
 * Serves ImageCompressionViewModel objects through one shared factory instance, which has no
 * fields. Each get() or newInstance() call builds a new view model that takes no dependencies.
 */
package com.elvavel.app.base.viewmodel;

public final class EmptyViewModelFactory implements dagger.internal.Factory<ImageCompressionViewModel> {
  private static final EmptyViewModelFactory INSTANCE = new EmptyViewModelFactory();

  @Override
  public ImageCompressionViewModel get() {
    return newInstance();
  }

  public static EmptyViewModelFactory getInstance() {
    return INSTANCE;
  }

  public static ImageCompressionViewModel newInstance() {
    return new ImageCompressionViewModel();
  }
}
