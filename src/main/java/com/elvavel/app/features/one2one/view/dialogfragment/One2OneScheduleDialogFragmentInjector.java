/*
 * Gives a One2OneScheduleDialogFragment a PreferenceStore<Object> and a ViewModelProvider.Factory,
 * each through its own single-assignment setter.
 */
package com.elvavel.app.features.one2one.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class One2OneScheduleDialogFragmentInjector {
    /**
     * The PreferenceStore goes into mCustomPreference.
     */
    public static void injectMessageDispatcher(One2OneScheduleDialogFragment instance, PreferenceStore<Object> messageDispatcher) {
        instance.mCustomPreference = messageDispatcher;
    }

    /**
     * The factory is written to viewModelFactory, replacing whatever was there; null is accepted
     * unchanged.
     */
    public static void injectViewModelFactory(One2OneScheduleDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
