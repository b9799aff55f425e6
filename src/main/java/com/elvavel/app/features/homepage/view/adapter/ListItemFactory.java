package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

public final class ListItemFactory implements d_2<TodoAdapter> {
  /**
   * The store is passed to the constructor unchanged, and each call returns a new adapter.
   */
  public static TodoAdapter create(PreferenceStore<Object> lazyObject) {
    return new TodoAdapter(lazyObject);
  }
}
