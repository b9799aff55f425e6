/*
 * Static setters that fill a TeamSearchFragment's view-model factory, a TeamAdapter and a
 * ChipAdapter from the recognize adapter package, each writing exactly one field.
 */
package com.elvavel.app.base.features.teamsearch.view;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.team.TeamAdapter;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class TeamSearchFragmentMembersInjector {

    public static void injectViewModelFactory(TeamSearchFragment teamSearchFragment, ViewModelProvider.Factory viewModelFactory) {
        teamSearchFragment.viewModelFactory = viewModelFactory;
    }

    public static void injectTeamSearchPresenter(TeamSearchFragment teamSearchFragment, TeamAdapter teamAdapter) {
        // Stores the TeamAdapter in teamAdapter.
        teamSearchFragment.teamAdapter = teamAdapter;
    }

    public static void injectTeamSearchAdapter(TeamSearchFragment teamSearchFragment, ChipAdapter chipAdapter) {
        // Stores the ChipAdapter in chipAdapter.
        teamSearchFragment.chipAdapter = chipAdapter;
    }
}
