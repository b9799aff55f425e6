package com.elvavel.app.feature.survey.di;

import com.elvavel.app.features.survey.view.activity.PulseSurveyActivity;

import dagger.android.AndroidInjector;

/**
 * Only member is the inherited inject(PulseSurveyActivity); the Builder seeds the activity before
 * building.
 */
public interface PulseSurveyActivitySubcomponent extends AndroidInjector<PulseSurveyActivity> {

    abstract class Builder extends AndroidInjector.Builder<PulseSurveyActivity> {
    }
}
