/*
 * Dagger Factory for TodaysHumAdapter. get() defers to create(), so each call returns a newly
 * built adapter.
 */
package com.elvavel.app.features.homepage.view.adapter;

import dagger.internal.Factory;

public final class ItemPresenterFactory implements Factory<TodaysHumAdapter> {
  public static TodaysHumAdapter create() {
    return new TodaysHumAdapter();
  }

  @Override
  public TodaysHumAdapter get() {
    return create();
  }
}
