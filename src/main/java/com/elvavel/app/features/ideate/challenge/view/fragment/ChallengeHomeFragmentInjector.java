package com.elvavel.app.features.ideate.challenge.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.challenge.home.pager.ChallengeListAdapter;

public final class ChallengeHomeFragmentInjector {
    /**
     * The ChallengeListAdapter is stored in the adapter field, and any earlier value is
     * overwritten.
     */
    public static void injectPresenter(ChallengeHomeFragment instance, ChallengeListAdapter presenter) {
        instance.adapter = presenter;
    }

    public static void injectViewModelFactory(ChallengeHomeFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
