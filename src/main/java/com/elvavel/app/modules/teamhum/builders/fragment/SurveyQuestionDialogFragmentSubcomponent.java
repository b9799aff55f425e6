/*
 * Declares a Dagger subcomponent that injects a SurveyQuestionDialogFragment, with a nested
 * abstract Builder that takes the fragment instance and then creates the subcomponent.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.teamHum.view.fragment.SurveyQuestionDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SurveyQuestionDialogFragmentSubcomponent extends AndroidInjector<SurveyQuestionDialogFragment> {

  @Subcomponent.Builder
  public abstract class Builder extends AndroidInjector.Builder<SurveyQuestionDialogFragment> {
  }
}
