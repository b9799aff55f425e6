/*
 * Dagger Factory that builds a fresh NewJoineeAdapter on every get() call by delegating to
 * create().
 */
package com.elvavel.app.features.homepage.view.adapter;

import dagger.internal.Factory;

public final class HomeItemFactory implements Factory<NewJoineeAdapter> {
  public static NewJoineeAdapter create() {
    return new NewJoineeAdapter();
  }

  @Override
  public NewJoineeAdapter get() {
    return create();
  }
}
