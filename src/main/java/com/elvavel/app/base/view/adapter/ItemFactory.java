/*
 * Builds a new SearchResultAdapter with its no-argument constructor on every get() or create()
 * call; no instance is reused.
 */
package com.elvavel.app.base.view.adapter;

import dagger.internal.Factory;

public final class ItemFactory implements Factory<SearchResultAdapter> {
  @Override
  public SearchResultAdapter get() {
    return create();
  }

  public static SearchResultAdapter create() {
    return new SearchResultAdapter();
  }
}
