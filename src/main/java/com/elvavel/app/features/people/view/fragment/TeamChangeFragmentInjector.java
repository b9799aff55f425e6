package com.elvavel.app.features.people.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Fills four independent fields of TeamChangeFragment. The order of calls does not matter.
 */
public final class TeamChangeFragmentInjector {
    /**
     * The AppDisplayHelper is stored in displayHelper.
     */
    public static void injectNavigator(TeamChangeFragment instance, AppDisplayHelper navigator) {
        instance.displayHelper = navigator;
    }

    /**
     * The PreferenceStore is stored in customPreference.
     */
    public static void injectMessageDispatcher(TeamChangeFragment instance, PreferenceStore<Object> messageDispatcher) {
        instance.customPreference = messageDispatcher;
    }

    /**
     * The TeamAdapter is stored in teamSearchAdapter.
     */
    public static void injectViewModel(TeamChangeFragment instance, TeamAdapter viewModel) {
        instance.teamSearchAdapter = viewModel;
    }

    /**
     * Sets viewModelFactory. A later call replaces the earlier value.
     */
    public static void injectViewModelFactory(TeamChangeFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
