/*
 * Declares a Dagger subcomponent that injects a CourseDetailActivity. Its Builder extends
 * AndroidInjector.Builder and receives the activity instance before building.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CourseDetailSubcomponent extends AndroidInjector<CourseDetailActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CourseDetailActivity> {
  }
}
