package com.elvavel.app.features.homepage.view.adapter;

import i.a.d_2;

public final class HomeItemFactory implements d_2<NewJoineeAdapter> {
  /**
   * Creates a new adapter each time; the helper is set separately.
   */
  public static NewJoineeAdapter create() {
    return new NewJoineeAdapter();
  }
}
