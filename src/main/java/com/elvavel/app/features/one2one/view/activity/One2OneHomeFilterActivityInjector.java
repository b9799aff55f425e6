/*
 * Fills three separate fields of a One2OneHomeFilterActivity: the view-model factory, a
 * PreferenceStore<Object> and a TeamSearchFragment. Each method is a single assignment, so call
 * order does not matter and a repeated call keeps only the last value.
 */
package com.elvavel.app.features.one2one.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.preference.PreferenceStore;

public final class One2OneHomeFilterActivityInjector {
    public static void injectViewModelFactory(One2OneHomeFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectMessageDispatcher(One2OneHomeFilterActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.injector = messageDispatcher;
    }

    public static void injectTeamSearchFragment(One2OneHomeFilterActivity instance, TeamSearchFragment teamSearchFragment) {
        instance.teamSearchFragment = teamSearchFragment;
    }
}
