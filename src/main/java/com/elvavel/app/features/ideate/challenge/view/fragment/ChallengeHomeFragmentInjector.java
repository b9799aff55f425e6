/*
 * Sets a ChallengeHomeFragment's list adapter and view-model factory through static setters that
 * overwrite the fields directly.
 */
package com.elvavel.app.features.ideate.challenge.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.challenge.home.pager.ChallengeListAdapter;

public final class ChallengeHomeFragmentInjector {
    /**
     * The ChallengeListAdapter is stored in mChallengeHomeAdapter.
     */
    public static void injectPresenter(ChallengeHomeFragment instance, ChallengeListAdapter presenter) {
        instance.mChallengeHomeAdapter = presenter;
    }

    public static void injectViewModelFactory(ChallengeHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
