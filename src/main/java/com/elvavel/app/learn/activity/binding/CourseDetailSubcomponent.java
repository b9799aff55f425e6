package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseDetailActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for CourseDetailActivity; dagger.android creates one through the empty Builder.
 */
public interface CourseDetailSubcomponent extends AndroidInjector<CourseDetailActivity> {
  abstract class Builder extends AndroidInjector.Builder<CourseDetailActivity> {
  }
}
