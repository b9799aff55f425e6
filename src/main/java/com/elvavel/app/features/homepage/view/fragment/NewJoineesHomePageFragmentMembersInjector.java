/*
 * Supplies a NewJoineesHomePageFragment with its NewJoineeAdapter and ViewModelProvider.Factory
 * through two static setters.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.NewJoineeAdapter;

/**
 * Assigns fields directly. The NewJoineeAdapter goes into mNewJoineeHomePageFragmentAdapter, and null is stored unchecked.
 */
public final class NewJoineesHomePageFragmentMembersInjector {
    public static void injectPresenter(NewJoineesHomePageFragment instance, NewJoineeAdapter adapter) {
        instance.mNewJoineeHomePageFragmentAdapter = adapter;
    }

    /**
     * Sets viewModelFactory straight from the argument. Like the adapter setter, it never looks at
     * the old value, so a repeat call simply overwrites it.
     */
    public static void injectViewModelFactory(NewJoineesHomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
