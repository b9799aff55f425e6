/*
 * Declares a Dagger subcomponent that injects members into AppraisalQuestionnaireActivity. Its
 * extra bindings come from the AppraisalQuestionnaireActivityBindings module nested in
 * Reviews1on1TeamhumPartModule, and Dagger builds it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.activity;

import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.Reviews1on1TeamhumPartModule.AppraisalQuestionnaireActivityBindings.class)
public interface AppraisalQuestionnaireActivitySubcomponent extends AndroidInjector<AppraisalQuestionnaireActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AppraisalQuestionnaireActivity> {
}}
