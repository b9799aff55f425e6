/*
 * Static setters write the view-model factory, a BaseUrlProvider and a ModuleFileAdapter into the
 * matching non-private fields of a CourseModuleDetailActivity. Each call is independent and
 * overwrites any earlier value.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.ModuleFileAdapter;
import com.elvavel.app.resource.BaseUrlProvider;

public final class CourseModuleDetailActivityInjector {
  public static void setViewModelFactory(CourseModuleDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setCourseRepository(CourseModuleDetailActivity instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  public static void setCourseModulePresenter(CourseModuleDetailActivity instance,
      ModuleFileAdapter adapter) {
    instance.adapter = adapter;
  }
}
