/*
 * Dagger subcomponent that injects SurveyQuestionnaireActivity using bindings from
 * Reviews1on1TeamhumPartModule.SurveyQuestionnaireActivityBindings; the nested Builder is seeded
 * with the activity before build.
 */
package com.elvavel.app.feature.survey.di;

import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.Reviews1on1TeamhumPartModule.SurveyQuestionnaireActivityBindings.class)
public interface SurveyQuestionnaireActivitySubcomponent extends AndroidInjector<SurveyQuestionnaireActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SurveyQuestionnaireActivity> {

    }
}
