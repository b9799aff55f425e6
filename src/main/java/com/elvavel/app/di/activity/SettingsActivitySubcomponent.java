/*
 * Dagger subcomponent that injects members into a SettingsActivity; its Builder takes the activity
 * as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.features.settings.view.activity.SettingsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {}
}
