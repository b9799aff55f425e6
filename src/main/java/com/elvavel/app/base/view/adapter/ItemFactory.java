package com.elvavel.app.base.view.adapter;

import i.a.d_2;

/**
 * Every get() returns a new SearchResultAdapter built with no arguments.
 */
public final class ItemFactory implements d_2<SearchResultAdapter> {
  @Override
  public SearchResultAdapter get() {
    return create();
  }

  public static SearchResultAdapter create() {
    return new SearchResultAdapter();
  }
}
