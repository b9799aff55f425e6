/*
 * Writes a view-model factory and a CourseModuleAdapter into a CourseModuleListActivity. The two
 * static setters are independent and can run in either order.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.CourseModuleAdapter;

public final class CourseModuleListActivityInjector {
  public static void setViewModelFactory(CourseModuleListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setCourseModulePresenter(CourseModuleListActivity instance,
      CourseModuleAdapter adapter) {
    instance.adapter = adapter;
  }
}
