/*
 * Creates a CategorySearchAdapter with no arguments; get forwards to newInstance, so each call
 * yields a separate adapter.
 */
package com.elvavel.app.features.learn.adapter;

import dagger.internal.Factory;

public final class ViewFactory implements Factory<CategorySearchAdapter> {
  @Override
  public CategorySearchAdapter get() {
    return newInstance();
  }

  public static CategorySearchAdapter newInstance() {
    return new CategorySearchAdapter();
  }
}
