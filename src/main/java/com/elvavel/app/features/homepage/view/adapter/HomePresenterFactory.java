package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomeAdapter> {
  private final Provider<PreferenceStore<Object>> lazyObjectProvider;

  public HomePresenterFactory(Provider<PreferenceStore<Object>> lazyObjectProvider) {
    this.lazyObjectProvider = lazyObjectProvider;
  }

  /**
   * The store goes to the constructor; the helper is injected afterwards.
   */
  public static HomeAdapter create(PreferenceStore<Object> lazyObject) {
    return new HomeAdapter(lazyObject);
  }

  @Override
  public HomeAdapter get() {
    return create(lazyObjectProvider.get());
  }
}
