/*
 * Static setters give a JobFilterActivity its location and team search fragments and its
 * view-model factory, each by one assignment with no checks.
 */
package com.elvavel.app.features.jobs.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

public final class JobFilterActivityInjector {
    public static void injectLocationSearchFragment(JobFilterActivity instance, LocationSearchFragment mLocationSearchFragment) {
        instance.mLocationSearchFragment = mLocationSearchFragment;
    }

    public static void injectTeamSearchFragment(JobFilterActivity instance, TeamSearchFragment mTeamSearchFragment) {
        instance.mTeamSearchFragment = mTeamSearchFragment;
    }

    /**
     * Unlike the other activities here, this one stores the factory in mViewModelFactory rather
     * than viewModelFactory.
     */
    public static void injectViewModelFactory(JobFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.mViewModelFactory = viewModelFactory;
    }
}
