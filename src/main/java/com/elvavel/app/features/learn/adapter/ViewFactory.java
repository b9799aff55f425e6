package com.elvavel.app.features.learn.adapter;

import i.a.d_2;

/**
 * Needs no inputs; each get() returns a new CategorySearchAdapter.
 */
public final class ViewFactory implements d_2<CategorySearchAdapter> {
  @Override
  public CategorySearchAdapter get() {
    return newInstance();
  }

  public static CategorySearchAdapter newInstance() {
    return new CategorySearchAdapter();
  }
}
