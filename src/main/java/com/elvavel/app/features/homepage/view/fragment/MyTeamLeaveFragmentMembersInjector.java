/*
 * Injects a MyTeamLeaveFragment's preference store, list adapter and view model factory by plain
 * assignment, one static setter per field, with no checks or return values.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class MyTeamLeaveFragmentMembersInjector {
    /**
     * Stores the PreferenceStore in mCustomPreferences.
     */
    public static void injectEventBus(MyTeamLeaveFragment instance, PreferenceStore<Object> customPreferences) {
        instance.mCustomPreferences = customPreferences;
    }

    /**
     * Stores the HomeAdapter in mUserTodoListAdapter.
     */
    public static void injectPresenter(MyTeamLeaveFragment instance, HomeAdapter teamLeaveAdapter) {
        instance.mUserTodoListAdapter = teamLeaveAdapter;
    }

    /**
     * This setter does not depend on the other two, so the three may be called in any order; a
     * second call leaves only the newest factory.
     */
    public static void injectViewModelFactory(MyTeamLeaveFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
