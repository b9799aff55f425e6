/*
 * Dagger subcomponent that injects SurveyQuestionnaireIntermediateFragment; it lists no modules of
 * its own, and the nested Builder is seeded with the fragment instance before building.
 */
package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireIntermediateFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SurveyQuestionnaireIntermediateFragmentSubcomponent extends AndroidInjector<SurveyQuestionnaireIntermediateFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SurveyQuestionnaireIntermediateFragment> {
    }
}
