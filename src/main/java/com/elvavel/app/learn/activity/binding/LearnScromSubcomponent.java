/*
 * Declares a Dagger subcomponent for a LearnScromActivity. Its nested Builder extends
 * AndroidInjector.Builder, which takes the activity instance and then builds the injector.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.LearnScromActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LearnScromSubcomponent extends AndroidInjector<LearnScromActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<LearnScromActivity> {
  }
}
