/*
 * Dagger Android injector for TeamHumTaskFilterActivity; the nested abstract builder is empty and
 * takes every method from AndroidInjector.Builder.
 */
package com.elvavel.app.teamhum.di;

import com.elvavel.app.features.teamHum.view.activity.TeamHumTaskFilterActivity;

import dagger.android.AndroidInjector;

public interface TeamHumTaskFilterActivitySubcomponent extends AndroidInjector<TeamHumTaskFilterActivity> {
    abstract class TeamHumTaskFilterActivitySubcomponentBuilder
            extends AndroidInjector.Builder<TeamHumTaskFilterActivity> {

    }
}
