/*
 * Static setters for the preference store, team goals adapter and ViewModel factory of a
 * MyTeamsGoalsActivity. Each one overwrites one field and does nothing else.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyTeamsGoalsActivityMembersInjector {
    /**
     * The PreferenceStore argument is stored in dataProvider.
     */
    public static void injectDispatchingInjector(MyTeamsGoalsActivity instance, PreferenceStore<Object> customPreference) {
        instance.dataProvider = customPreference;
    }

    /**
     * Writes mMyTeamsGoalsAdapter.
     */
    public static void injectTeamGoalsAdapter(MyTeamsGoalsActivity instance, MyTeamsGoalsAdapter teamGoalsAdapter) {
        instance.mMyTeamsGoalsAdapter = teamGoalsAdapter;
    }

    /**
     * Stores the factory by reference in viewModelFactory.
     */
    public static void injectViewModelFactory(MyTeamsGoalsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
