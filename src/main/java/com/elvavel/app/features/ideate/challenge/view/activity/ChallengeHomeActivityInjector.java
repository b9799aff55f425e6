/*
 * Static setters hand a ChallengeHomeActivity its pager adapter, view-model factory and a
 * PreferenceStore, each by a plain assignment that replaces the old value.
 */
package com.elvavel.app.features.ideate.challenge.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.challenge.home.pager.ChallengeHomePagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class ChallengeHomeActivityInjector {
    /**
     * The PreferenceStore is kept in loadState, so code that reads it must look there.
     */
    public static void injectAndroidInjector(ChallengeHomeActivity instance, PreferenceStore<Object> androidInjector) {
        instance.loadState = androidInjector;
    }

    public static void injectPagerAdapter(ChallengeHomeActivity instance, ChallengeHomePagerAdapter challengeListAdapter) {
        instance.mChallengeHomePagerAdapter = challengeListAdapter;
    }

    public static void injectViewModelFactory(ChallengeHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
