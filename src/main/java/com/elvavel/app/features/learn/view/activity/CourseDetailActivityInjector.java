/*
 * Static setters that each write one field of a given CourseDetailActivity from outside it, so
 * those fields cannot be private. The calls are independent and may run in any order, and a repeat
 * call overwrites the earlier value.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.view.adapter.CheckinManager;
import com.elvavel.app.resource.BaseUrlProvider;

public final class CourseDetailActivityInjector {
  public static void setViewModelFactory(CourseDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setCourseRepository(CourseDetailActivity instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  public static void setCourseDetailPresenter(CourseDetailActivity instance,
      CheckinManager preRequisitesAdapter) {
    instance.mPreRequisitesAdapter = preRequisitesAdapter;
  }
}
