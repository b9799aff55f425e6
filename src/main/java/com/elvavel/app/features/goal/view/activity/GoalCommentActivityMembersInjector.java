package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;

/**
 * Sets only preferenceStore and viewModelFactory. A null argument is stored unchanged.
 */
public final class GoalCommentActivityMembersInjector {
    public static void injectDispatchingInjector(GoalCommentActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    public static void injectViewModelFactory(GoalCommentActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
