/*
 * Dagger Android injector for TeamHumAllTaskActivity; the nested abstract builder declares no
 * members of its own and inherits AndroidInjector.Builder.
 */
package com.elvavel.app.teamhum.di;

import com.elvavel.app.features.teamHum.view.activity.TeamHumAllTaskActivity;

import dagger.android.AndroidInjector;

public interface TeamHumAllTaskActivitySubcomponent extends AndroidInjector<TeamHumAllTaskActivity> {
    abstract class TeamHumAllTaskActivitySubcomponentBuilder
            extends AndroidInjector.Builder<TeamHumAllTaskActivity> {

    }
}
