package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionPresenterFactory implements Factory<HomeConfigureAdapter> {
  private final Provider<PreferenceStore<Object>> lazyObjectProvider;

  public SectionPresenterFactory(Provider<PreferenceStore<Object>> lazyObjectProvider) {
    this.lazyObjectProvider = lazyObjectProvider;
  }

  /**
   * Returns a new HomeConfigureAdapter per call, built around the given store.
   */
  public static HomeConfigureAdapter create(PreferenceStore<Object> lazyObject) {
    return new HomeConfigureAdapter(lazyObject);
  }

  @Override
  public HomeConfigureAdapter get() {
    return create(lazyObjectProvider.get());
  }
}
