package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class LeaveQuickApplyDialogFragmentMembersInjector {

    /**
     * Stores the PreferenceStore in mCustomPreferences. There is no null check, and a repeat call
     * overwrites it.
     */
    public static void injectEventBus(LeaveQuickApplyDialogFragment instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreferences = customPreference;
    }

    public static void injectViewModelFactory(LeaveQuickApplyDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
