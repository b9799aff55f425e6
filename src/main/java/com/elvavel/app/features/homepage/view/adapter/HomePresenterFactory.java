package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

public final class HomePresenterFactory implements d_2<HomeAdapter> {
  /**
   * The store goes to the constructor; the helper is injected afterwards.
   */
  public static HomeAdapter create(PreferenceStore<Object> lazyObject) {
    return new HomeAdapter(lazyObject);
  }
}
