/*
 * Injects three dependencies into an AnnouncementQuickCreateDialogFragment by plain field
 * assignment: its preference store, a TeamSearchFragment instance and the view model factory.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.preference.PreferenceStore;

public final class AnnouncementQuickCreateDialogFragmentMembersInjector {
    /**
     * Stores the PreferenceStore in mCustomPreference.
     */
    public static void injectEventBus(AnnouncementQuickCreateDialogFragment instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * The TeamSearchFragment object passed in is stored as given, so the dialog uses that exact
     * instance; a later call swaps it for another.
     */
    public static void injectTeamSearchFragment(AnnouncementQuickCreateDialogFragment instance, TeamSearchFragment teamSearchFragment) {
        instance.mTeamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(AnnouncementQuickCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
