/*
 * Dagger subcomponent that injects PulseSurveyActivity; a parent component creates it through the
 * nested Builder, which is seeded with the activity instance.
 */
package com.elvavel.app.feature.survey.di;

import com.elvavel.app.features.survey.view.activity.PulseSurveyActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PulseSurveyActivitySubcomponent extends AndroidInjector<PulseSurveyActivity> {

    /**
     * Marks the nested Builder as this subcomponent's builder; AndroidInjector.Builder supplies
     * seeding of the activity and build().
     */
    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<PulseSurveyActivity> {
    }
}
