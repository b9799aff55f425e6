package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;

public final class LeaveQuickApplyDialogFragmentMembersInjector {

    /**
     * Stores the PreferenceStore in customPreference. There is no null check, and a repeat call
     * overwrites it.
     */
    public static void injectEventBus(LeaveQuickApplyDialogFragment instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    public static void injectViewModelFactory(LeaveQuickApplyDialogFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
