package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.TodoAdapter;

public final class QuicklinkListFragmentMembersInjector {

    public static void injectPresenter(QuicklinkListFragment instance, TodoAdapter quickLinkAdapter) {
        instance.mQuickLinkListAdapter = quickLinkAdapter;
    }

    public static void injectViewModelFactory(QuicklinkListFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
