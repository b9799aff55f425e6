package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

public final class SectionPresenterFactory implements d_2<HomeConfigureAdapter> {
  /**
   * Returns a new HomeConfigureAdapter per call, built around the given store.
   */
  public static HomeConfigureAdapter create(PreferenceStore<Object> lazyObject) {
    return new HomeConfigureAdapter(lazyObject);
  }
}
