/*
 * Dagger subcomponent that injects a QnAQuestionnaireActivity, installing the
 * QnAQuestionnaireActivityBindings module of BasePartModule so the bindings it declares can be
 * resolved during this injection.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.BasePartModule.QnAQuestionnaireActivityBindings.class)
public interface QnAQuestionnaireActivitySubcomponent extends AndroidInjector<QnAQuestionnaireActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<QnAQuestionnaireActivity> {}
}
