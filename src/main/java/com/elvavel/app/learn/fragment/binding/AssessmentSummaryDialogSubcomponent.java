/*
 * Declares a Dagger subcomponent that injects an AssessmentSummaryDialogFragment. The nested
 * Builder extends AndroidInjector.Builder for that fragment and is seeded with the fragment before
 * build.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.AssessmentSummaryDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AssessmentSummaryDialogSubcomponent extends AndroidInjector<AssessmentSummaryDialogFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<AssessmentSummaryDialogFragment> {
  }
}
