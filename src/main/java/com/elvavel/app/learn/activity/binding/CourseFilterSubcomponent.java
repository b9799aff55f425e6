/*
 * Declares a Dagger subcomponent for injecting a CourseFilterActivity, with a nested Builder based
 * on AndroidInjector.Builder for that activity.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CourseFilterSubcomponent extends AndroidInjector<CourseFilterActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CourseFilterActivity> {
  }
}
