/*
 * Declares a Dagger subcomponent that injects a CourseModuleListActivity. Its Builder, an
 * AndroidInjector.Builder for that activity, receives the instance and then produces the injector.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.CourseModuleListActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CourseModuleListSubcomponent extends AndroidInjector<CourseModuleListActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CourseModuleListActivity> {
  }
}
