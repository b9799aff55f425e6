package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

public final class SectionListFactory implements d_2<UserTodoAdapter> {
  /**
   * The store goes to the constructor; utils is injected by SectionListInjector.
   */
  public static UserTodoAdapter create(PreferenceStore<Object> lazyObject) {
    return new UserTodoAdapter(lazyObject);
  }
}
