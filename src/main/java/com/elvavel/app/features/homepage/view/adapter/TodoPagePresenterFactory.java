package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.TodoHomePageFragment;

import i.a.d_2;

public final class TodoPagePresenterFactory implements d_2<TodoPagerAdapter> {
  /**
   * Passes the fragment to the pager adapter's constructor and returns a new adapter per call.
   */
  public static TodoPagerAdapter create(TodoHomePageFragment fragment) {
    return new TodoPagerAdapter(fragment);
  }
}
