package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Field setters for MyTeamsGoalsActivity. Each call replaces the previous value.
 */
public final class MyTeamsGoalsActivityMembersInjector {
    public static void injectDispatchingInjector(MyTeamsGoalsActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    /**
     * Writes myTeamsGoalsAdapter.
     */
    public static void injectTeamGoalsAdapter(MyTeamsGoalsActivity instance, MyTeamsGoalsAdapter teamGoalsAdapter) {
        instance.myTeamsGoalsAdapter = teamGoalsAdapter;
    }

    public static void injectViewModelFactory(MyTeamsGoalsActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
