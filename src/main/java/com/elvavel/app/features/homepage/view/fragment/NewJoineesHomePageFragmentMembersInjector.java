package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.NewJoineeAdapter;

/**
 * Assigns fields directly. The NewJoineeAdapter goes into adapter, and null is stored unchecked.
 */
public final class NewJoineesHomePageFragmentMembersInjector {
    public static void injectPresenter(NewJoineesHomePageFragment instance, NewJoineeAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectViewModelFactory(NewJoineesHomePageFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
