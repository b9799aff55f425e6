package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Field setters only; none rejects null or guards against being called twice.
 */
public final class MyTeamLeaveFragmentMembersInjector {
    /**
     * Stores the PreferenceStore in customPreferences.
     */
    public static void injectEventBus(MyTeamLeaveFragment instance, PreferenceStore<Object> customPreferences) {
        instance.customPreferences = customPreferences;
    }

    /**
     * Stores the HomeAdapter in teamLeaveAdapter.
     */
    public static void injectPresenter(MyTeamLeaveFragment instance, HomeAdapter teamLeaveAdapter) {
        instance.teamLeaveAdapter = teamLeaveAdapter;
    }

    public static void injectViewModelFactory(MyTeamLeaveFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
