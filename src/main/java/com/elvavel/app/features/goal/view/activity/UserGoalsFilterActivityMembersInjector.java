/*
 * Three static setters that each write one field of a UserGoalsFilterActivity. No method reads a
 * field, so they may run in any order.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Setters for UserGoalsFilterActivity's helper, pendingEvents and viewModelFactory.
 * Each is overwritten with the argument as given.
 */
public final class UserGoalsFilterActivityMembersInjector {
    /**
     * The AppDisplayHelper argument lands in helper.
     */
    public static void injectFilterHelper(UserGoalsFilterActivity instance, AppDisplayHelper filterHelper) {
        instance.helper = filterHelper;
    }

    /**
     * The PreferenceStore argument lands in pendingEvents, and a null is stored as null.
     */
    public static void injectDispatchingInjector(UserGoalsFilterActivity instance, PreferenceStore<Object> customPreference) {
        instance.pendingEvents = customPreference;
    }

    public static void injectViewModelFactory(UserGoalsFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
