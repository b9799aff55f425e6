/*
 * Sets a QuicklinkFragment's mQuickLinkListAdapter, a HomeAdapter, and its view model factory by
 * plain field assignment; null passes through and later calls overwrite.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

public final class QuicklinkFragmentMembersInjector {
    public static void injectPresenter(QuicklinkFragment instance, HomeAdapter mQuickLinkListAdapter) {
        instance.mQuickLinkListAdapter = mQuickLinkListAdapter;
    }

    public static void injectViewModelFactory(QuicklinkFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
