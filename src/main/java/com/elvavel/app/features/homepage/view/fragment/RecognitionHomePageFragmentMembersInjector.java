package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.RecognizeAdapter;

/**
 * Only assigns fields. The RecognizeAdapter is stored in adapter, and null is not rejected.
 */
public final class RecognitionHomePageFragmentMembersInjector {
    public static void injectPresenter(RecognitionHomePageFragment instance, RecognizeAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectViewModelFactory(RecognitionHomePageFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
