package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.AssessmentSummaryDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injector for AssessmentSummaryDialogFragment; dagger.android obtains one through the nested
 * abstract Builder.
 */
public interface AssessmentSummaryDialogSubcomponent extends AndroidInjector<AssessmentSummaryDialogFragment> {
  abstract class Builder extends AndroidInjector.Builder<AssessmentSummaryDialogFragment> {
  }
}
