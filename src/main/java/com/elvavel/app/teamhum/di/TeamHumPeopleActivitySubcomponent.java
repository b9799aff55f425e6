/*
 * Dagger Android injector for TeamHumPeopleActivity, paired with an empty abstract builder that
 * inherits from AndroidInjector.Builder.
 */
package com.elvavel.app.teamhum.di;

import com.elvavel.app.features.teamHum.view.activity.TeamHumPeopleActivity;

import dagger.android.AndroidInjector;

public interface TeamHumPeopleActivitySubcomponent extends AndroidInjector<TeamHumPeopleActivity> {
    abstract class TeamHumPeopleActivitySubcomponentBuilder extends AndroidInjector.Builder<TeamHumPeopleActivity> {

    }
}
