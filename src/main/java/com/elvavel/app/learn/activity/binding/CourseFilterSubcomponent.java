package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseFilterActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for CourseFilterActivity; the empty Builder is how dagger.android obtains it.
 */
public interface CourseFilterSubcomponent extends AndroidInjector<CourseFilterActivity> {
  abstract class Builder extends AndroidInjector.Builder<CourseFilterActivity> {
  }
}
