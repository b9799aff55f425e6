package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.TodoHomePageFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TodoPagePresenterFactory implements Factory<TodoPagerAdapter> {
  private final Provider<TodoHomePageFragment> fragmentProvider;

  public TodoPagePresenterFactory(Provider<TodoHomePageFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Wraps the given fragment in a new pager adapter.
   */
  public static TodoPagerAdapter create(TodoHomePageFragment fragment) {
    return new TodoPagerAdapter(fragment);
  }

  @Override
  public TodoPagerAdapter get() {
    // Requests a fragment from the provider on every call, so the adapter receives whatever
    // instance the provider hands out then.
    return create(fragmentProvider.get());
  }
}
