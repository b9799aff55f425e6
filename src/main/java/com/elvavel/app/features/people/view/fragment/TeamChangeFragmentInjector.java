/*
 * Sets the four injected fields of a TeamChangeFragment: mHelper, mCustomPreference,
 * teamSearchAdapter and viewModelFactory. Every method is one plain assignment with no null check,
 * so a null argument is stored as is.
 */
package com.elvavel.app.features.people.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TeamChangeFragmentInjector {
    /**
     * The AppDisplayHelper is stored in mHelper.
     */
    public static void injectNavigator(TeamChangeFragment instance, AppDisplayHelper navigator) {
        instance.mHelper = navigator;
    }

    /**
     * The PreferenceStore is stored in mCustomPreference.
     */
    public static void injectMessageDispatcher(TeamChangeFragment instance, PreferenceStore<Object> messageDispatcher) {
        instance.mCustomPreference = messageDispatcher;
    }

    /**
     * The TeamAdapter is stored in teamSearchAdapter.
     */
    public static void injectViewModel(TeamChangeFragment instance, TeamAdapter viewModel) {
        instance.teamSearchAdapter = viewModel;
    }

    /**
     * Replaces any earlier factory in viewModelFactory.
     */
    public static void injectViewModelFactory(TeamChangeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
