package com.elvavel.app.features.homepage.view.adapter;

import i.a.d_2;

public final class TodoItemFactory implements d_2<RecognizeAdapter> {
  /**
   * Returns a new RecognizeAdapter per call; nothing is cached.
   */
  public static RecognizeAdapter create() {
    return new RecognizeAdapter();
  }
}
