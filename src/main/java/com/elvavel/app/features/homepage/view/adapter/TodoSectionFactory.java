package com.elvavel.app.features.homepage.view.adapter;

import i.a.d_2;

public final class TodoSectionFactory implements d_2<GoalsAdapter> {
  /**
   * Returns a new GoalsAdapter per call; the helper and data source are injected afterwards.
   */
  public static GoalsAdapter create() {
    return new GoalsAdapter();
  }
}
