/*
 * Declares a Dagger subcomponent that injects a LearnHomeActivity. It installs
 * TalentLearnPartModule.LearnHomeActivityBindings, so those bindings are visible only inside this
 * subcomponent. Its Builder extends AndroidInjector.Builder for the activity.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.LearnHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TalentLearnPartModule.LearnHomeActivityBindings.class)
public interface LearnHomeSubcomponent extends AndroidInjector<LearnHomeActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<LearnHomeActivity> {
  }
}
