/*
 * Dagger Factory whose get() builds a new RecognizeAdapter on each call through create().
 */
package com.elvavel.app.features.homepage.view.adapter;

import dagger.internal.Factory;

public final class TodoItemFactory implements Factory<RecognizeAdapter> {
  public static RecognizeAdapter create() {
    return new RecognizeAdapter();
  }

  @Override
  public RecognizeAdapter get() {
    return create();
  }
}
