package com.elvavel.app.features.homepage.view.adapter;

import dagger.internal.Factory;

public final class TodoSectionFactory implements Factory<GoalsAdapter> {
  /**
   * Returns a new GoalsAdapter per call; the helper and data source are injected afterwards.
   */
  public static GoalsAdapter create() {
    return new GoalsAdapter();
  }

  @Override
  public GoalsAdapter get() {
    return create();
  }
}
