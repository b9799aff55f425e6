package com.elvavel.app.feature.survey.di;

import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for SurveyQuestionnaireActivity; the activity passed to create() is seeded before
 * build().
 */
public interface SurveyQuestionnaireActivitySubcomponent extends AndroidInjector<SurveyQuestionnaireActivity> {

    abstract class Builder extends AndroidInjector.Builder<SurveyQuestionnaireActivity> {

    }
}
