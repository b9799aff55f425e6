/*
 * Connects a RecognizeHomeActivity to its display helper, its RecognizeListAdapter and its
 * ViewModelProvider.Factory. Each static method is a single field assignment on the passed
 * instance, so the three calls are independent and any order works.
 */
package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.recognize.adapter.RecognizeListAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class RecognizeHomeActivityInjector {
    /**
     * The AppDisplayHelper is stored in helper.
     */
    public static void injectNavigator(RecognizeHomeActivity instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * The RecognizeListAdapter is stored in mRecognizeHomeAdapter.
     */
    public static void injectViewModel(RecognizeHomeActivity instance, RecognizeListAdapter recognizeHomeAdapter) {
        instance.mRecognizeHomeAdapter = recognizeHomeAdapter;
    }

    /**
     * The factory is stored in viewModelFactory.
     */
    public static void injectViewModelFactory(RecognizeHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
