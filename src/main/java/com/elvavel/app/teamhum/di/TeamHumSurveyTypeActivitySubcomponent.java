/*
 * Dagger Android injector for TeamHumSurveyTypeActivity; its nested abstract builder is empty and
 * relies entirely on AndroidInjector.Builder for this type.
 */
package com.elvavel.app.teamhum.di;

import com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity;

import dagger.android.AndroidInjector;

public interface TeamHumSurveyTypeActivitySubcomponent extends AndroidInjector<TeamHumSurveyTypeActivity> {
    abstract class TeamHumSurveyTypeActivitySubcomponentBuilder
            extends AndroidInjector.Builder<TeamHumSurveyTypeActivity> {

    }
}
