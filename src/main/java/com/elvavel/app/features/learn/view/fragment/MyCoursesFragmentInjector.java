/*
 * Writes a view-model factory and a CourseListAdapter into a MyCoursesFragment through two
 * independent static setters that store whatever value they are given.
 */
package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.CourseListAdapter;

public final class MyCoursesFragmentInjector {
  public static void setViewModelFactory(MyCoursesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setMyCoursesPresenter(MyCoursesFragment instance,
      CourseListAdapter myCoursesAdapter) {
    instance.mMyCoursesAdapter = myCoursesAdapter;
  }
}
