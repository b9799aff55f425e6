/*
 * Dagger subcomponent that injects SurveyHomeActivity; a parent component creates it through the
 * nested Builder, which is seeded with the activity instance.
 */
package com.elvavel.app.feature.survey.di;

import com.elvavel.app.features.survey.view.activity.SurveyHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SurveyHomeActivitySubcomponent extends AndroidInjector<SurveyHomeActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SurveyHomeActivity> {
    }

}
