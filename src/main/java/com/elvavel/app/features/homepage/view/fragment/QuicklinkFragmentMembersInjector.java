package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

/**
 * Field setters only; the HomeAdapter is kept in mQuickLinkListAdapter with no null check.
 */
public final class QuicklinkFragmentMembersInjector {
    public static void injectPresenter(QuicklinkFragment instance, HomeAdapter mQuickLinkListAdapter) {
        instance.mQuickLinkListAdapter = mQuickLinkListAdapter;
    }

    public static void injectViewModelFactory(QuicklinkFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
