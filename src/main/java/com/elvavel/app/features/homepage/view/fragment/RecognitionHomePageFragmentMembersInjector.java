package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.RecognizeAdapter;

/**
 * Only assigns fields. The RecognizeAdapter is stored in mRecognitionHomePageFragmentAdapter, and null is not rejected.
 */
public final class RecognitionHomePageFragmentMembersInjector {
    public static void injectPresenter(RecognitionHomePageFragment instance, RecognizeAdapter adapter) {
        instance.mRecognitionHomePageFragmentAdapter = adapter;
    }

    public static void injectViewModelFactory(RecognitionHomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
