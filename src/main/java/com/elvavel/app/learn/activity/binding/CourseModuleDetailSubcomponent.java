/*
 * Declares a Dagger subcomponent that injects a CourseModuleDetailActivity. The nested Builder
 * extends AndroidInjector.Builder, which is seeded with the activity and then builds the injector.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseModuleDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CourseModuleDetailSubcomponent extends AndroidInjector<CourseModuleDetailActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CourseModuleDetailActivity> {
  }
}
