package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.TodaysHumAdapter;

/**
 * Direct field assignment only; the TodaysHumAdapter goes into listAdapter without any null check.
 */
public final class TodaysHumFragmentMembersInjector {
    public static void injectPresenter(TodaysHumFragment instance, TodaysHumAdapter listAdapter) {
        instance.listAdapter = listAdapter;
    }

    public static void injectViewModelFactory(TodaysHumFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
