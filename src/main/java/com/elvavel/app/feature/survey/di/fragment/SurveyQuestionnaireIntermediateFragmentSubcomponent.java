package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireIntermediateFragment;

import dagger.android.AndroidInjector;

/**
 * Injector for SurveyQuestionnaireIntermediateFragment; create(fragment) seeds the instance, then
 * builds.
 */
public interface SurveyQuestionnaireIntermediateFragmentSubcomponent extends AndroidInjector<SurveyQuestionnaireIntermediateFragment> {

    abstract class Builder extends AndroidInjector.Builder<SurveyQuestionnaireIntermediateFragment> {
    }
}
