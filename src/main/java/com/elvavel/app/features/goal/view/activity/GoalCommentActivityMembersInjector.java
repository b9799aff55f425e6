/*
 * Two static setters that write the customPreference and viewModelFactory fields of a
 * GoalCommentActivity from their arguments.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

/**
 * Sets only customPreference and viewModelFactory. A null argument is stored unchanged.
 */
public final class GoalCommentActivityMembersInjector {
    public static void injectDispatchingInjector(GoalCommentActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    /**
     * Assigns the factory reference, so the activity sees the same object the caller holds.
     */
    public static void injectViewModelFactory(GoalCommentActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
