/*
 * Gives a MyCourseFragment its view-model factory and a CourseTabsAdapter held in the
 * myCoursesFragmentPagerAdapter field. Both static setters assign directly and leave the order to
 * the caller.
 */
package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.CourseTabsAdapter;

public final class MyCourseFragmentInjector {
  public static void setViewModelFactory(MyCourseFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setMyCoursePresenter(MyCourseFragment instance,
      CourseTabsAdapter myCoursesFragmentPagerAdapter) {
    instance.myCoursesFragmentPagerAdapter = myCoursesFragmentPagerAdapter;
  }
}
