/*
 * Dagger subcomponent that injects SurveyQuestionnaireInitialFragment; it lists no modules of its
 * own, and the nested Builder is seeded with the fragment before building.
 */
package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireInitialFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SurveyQuestionnaireInitialFragmentSubcomponent extends AndroidInjector<SurveyQuestionnaireInitialFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SurveyQuestionnaireInitialFragment> {
    }
}
