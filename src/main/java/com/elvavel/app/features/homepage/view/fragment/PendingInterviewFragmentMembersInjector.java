package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

/**
 * Only assigns fields. The HomeAdapter goes into mPendingInterviewListAdapter, and a later call replaces it.
 */
public final class PendingInterviewFragmentMembersInjector {
    public static void injectPresenter(PendingInterviewFragment instance, HomeAdapter listAdapter) {
        instance.mPendingInterviewListAdapter = listAdapter;
    }

    public static void injectViewModelFactory(PendingInterviewFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
