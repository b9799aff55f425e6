package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionListFactory implements Factory<UserTodoAdapter> {
  private final Provider<PreferenceStore<Object>> lazyObjectProvider;

  public SectionListFactory(Provider<PreferenceStore<Object>> lazyObjectProvider) {
    this.lazyObjectProvider = lazyObjectProvider;
  }

  /**
   * The store goes to the constructor; utils is injected by SectionListInjector.
   */
  public static UserTodoAdapter create(PreferenceStore<Object> lazyObject) {
    return new UserTodoAdapter(lazyObject);
  }

  @Override
  public UserTodoAdapter get() {
    return create(lazyObjectProvider.get());
  }
}
