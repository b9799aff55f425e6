/*
 * Supplies dependency-free SortOptionsViewModel objects; the factory holds no state, so one shared
 * INSTANCE serves every caller, yet each get() constructs a new view model.
 */
package com.elvavel.app.features.complaints.viewmodel;

import dagger.internal.Factory;

public final class ComplaintAdapterFactory implements Factory<SortOptionsViewModel> {
  private static final ComplaintAdapterFactory INSTANCE = new ComplaintAdapterFactory();

  public static ComplaintAdapterFactory getInstance() {
    return INSTANCE;
  }

  public static SortOptionsViewModel newInstance() {
    return new SortOptionsViewModel();
  }

  @Override
  public SortOptionsViewModel get() {
    return newInstance();
  }
}
