package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

/**
 * Only assigns fields. The HomeAdapter goes into listAdapter, and a later call replaces it.
 */
public final class PendingInterviewFragmentMembersInjector {
    public static void injectPresenter(PendingInterviewFragment instance, HomeAdapter listAdapter) {
        instance.listAdapter = listAdapter;
    }

    public static void injectViewModelFactory(PendingInterviewFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
