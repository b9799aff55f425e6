/*
 * Static setters that store the preference store, pager adapter and ViewModel factory of a
 * MyGoalsActivity, each in a field of its own, without checks.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.MyGoalsPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyGoalsActivityMembersInjector {
    /**
     * The PreferenceStore is kept in eventHolder, the same field name BadgeActivity uses for it.
     */
    public static void injectDispatchingInjector(MyGoalsActivity instance, PreferenceStore<Object> customPreference) {
        instance.eventHolder = customPreference;
    }

    /**
     * The MyGoalsPagerAdapter is stored in mMyGoalsFragmentPagerAdapter.
     */
    public static void injectMyGoalsAdapter(MyGoalsActivity instance, MyGoalsPagerAdapter myGoalsAdapter) {
        instance.mMyGoalsFragmentPagerAdapter = myGoalsAdapter;
    }

    public static void injectViewModelFactory(MyGoalsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
