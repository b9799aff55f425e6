/*
 * Stores a PreferenceStore<Object> in customPreference and a ViewModelProvider.Factory in
 * viewModelFactory on a RecognizeCommentActivity, one field per method, so the two setters are
 * independent.
 */
package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class RecognizeCommentActivityInjector {
    public static void injectMessageDispatcher(RecognizeCommentActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    public static void injectViewModelFactory(RecognizeCommentActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
