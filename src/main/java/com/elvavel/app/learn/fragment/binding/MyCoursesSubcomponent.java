/*
 * Declares a Dagger subcomponent for a MyCoursesFragment. Its Builder extends
 * AndroidInjector.Builder, which takes the fragment instance and then builds the injector.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.MyCoursesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyCoursesSubcomponent extends AndroidInjector<MyCoursesFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MyCoursesFragment> {
  }
}
