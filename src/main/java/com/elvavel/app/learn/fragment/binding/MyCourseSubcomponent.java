/*
 * Declares a Dagger subcomponent that injects a MyCourseFragment. It installs
 * TalentLearnPartModule.MyCourseFragmentBindings, whose bindings exist only inside this
 * subcomponent. Its Builder extends AndroidInjector.Builder for the fragment.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.MyCourseFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TalentLearnPartModule.MyCourseFragmentBindings.class)
public interface MyCourseSubcomponent extends AndroidInjector<MyCourseFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MyCourseFragment> {
  }
}
