package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.features.recognize.adapter.RecognizeListAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Fills three fields of RecognizeHomeActivity.
 */
public final class RecognizeHomeActivityInjector {
    /**
     * The AppDisplayHelper is stored in dpHelper.
     */
    public static void injectNavigator(RecognizeHomeActivity instance, AppDisplayHelper navigator) {
        instance.dpHelper = navigator;
    }

    /**
     * The RecognizeListAdapter is stored in recognizeAdapter.
     */
    public static void injectViewModel(RecognizeHomeActivity instance, RecognizeListAdapter viewModel) {
        instance.recognizeAdapter = viewModel;
    }

    /**
     * Sets viewModelFactory. A later call replaces the earlier value.
     */
    public static void injectViewModelFactory(RecognizeHomeActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
