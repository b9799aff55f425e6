package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseModuleDetailActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for CourseModuleDetailActivity; dagger.android builds it via the nested Builder.
 */
public interface CourseModuleDetailSubcomponent extends AndroidInjector<CourseModuleDetailActivity> {
  abstract class Builder extends AndroidInjector.Builder<CourseModuleDetailActivity> {
  }
}
