package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.TodoAdapter;

public final class QuicklinkListFragmentMembersInjector {

    public static void injectPresenter(QuicklinkListFragment instance, TodoAdapter quickLinkAdapter) {
        instance.quickLinkAdapter = quickLinkAdapter;
    }

    public static void injectViewModelFactory(QuicklinkListFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
