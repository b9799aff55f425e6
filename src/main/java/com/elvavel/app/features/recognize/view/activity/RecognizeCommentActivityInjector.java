package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;

/**
 * Writes two fields of RecognizeCommentActivity.
 */
public final class RecognizeCommentActivityInjector {
    /**
     * The PreferenceStore goes into preferenceStore, not customPreference as in sibling screens.
     */
    public static void injectMessageDispatcher(RecognizeCommentActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.preferenceStore = messageDispatcher;
    }

    /**
     * Sets viewModelFactory with no null check.
     */
    public static void injectViewModelFactory(RecognizeCommentActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
