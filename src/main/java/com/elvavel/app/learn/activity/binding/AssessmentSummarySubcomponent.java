/*
 * Declares a Dagger subcomponent that injects an AssessmentSummaryActivity. Its nested Builder, an
 * AndroidInjector.Builder, takes the activity instance and then builds the injector.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.AssessmentSummaryActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AssessmentSummarySubcomponent extends AndroidInjector<AssessmentSummaryActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<AssessmentSummaryActivity> {
  }
}
