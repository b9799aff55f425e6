package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.TodaysHumAdapter;

/**
 * Direct field assignment only; the TodaysHumAdapter goes into mTodaysHumListAdapter without any null check.
 */
public final class TodaysHumFragmentMembersInjector {
    public static void injectPresenter(TodaysHumFragment instance, TodaysHumAdapter listAdapter) {
        instance.mTodaysHumListAdapter = listAdapter;
    }

    public static void injectViewModelFactory(TodaysHumFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
