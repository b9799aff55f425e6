/*
 * Wires a RecognitionQuickCreateDialogFragment to a ManagerSearchFragment, a TeamSearchFragment
 * and a view model factory, one static setter per field, using plain assignment with no null
 * checks.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

public final class RecognitionQuickCreateDialogFragmentMembersInjector {

    /**
     * The ManagerSearchFragment goes into individualSearchFragment. The two search fragments sit
     * in separate fields, so setting one leaves the other as it was.
     */
    public static void injectManagerSearchFragment(RecognitionQuickCreateDialogFragment instance, ManagerSearchFragment individualSearchFragment) {
        instance.individualSearchFragment = individualSearchFragment;
    }

    public static void injectTeamSearchFragment(RecognitionQuickCreateDialogFragment instance, TeamSearchFragment teamSearchFragment) {
        instance.teamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(RecognitionQuickCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
