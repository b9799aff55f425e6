/*
 * Supplies a One2OneRecordDialogFragment with its PreferenceStore<Object> and its
 * ViewModelProvider.Factory, one field per static method.
 */
package com.elvavel.app.features.one2one.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class One2OneRecordDialogFragmentInjector {
    /**
     * The PreferenceStore goes into mCustomPreference.
     */
    public static void injectMessageDispatcher(One2OneRecordDialogFragment instance, PreferenceStore<Object> messageDispatcher) {
        instance.mCustomPreference = messageDispatcher;
    }

    /**
     * Stores the factory in viewModelFactory without checking it, so a null argument leaves the
     * field null.
     */
    public static void injectViewModelFactory(One2OneRecordDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
