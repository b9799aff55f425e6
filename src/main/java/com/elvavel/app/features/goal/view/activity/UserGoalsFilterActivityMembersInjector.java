package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Setters for UserGoalsFilterActivity's appDisplayHelper, preferenceStore and viewModelFactory.
 * Each is overwritten with the argument as given.
 */
public final class UserGoalsFilterActivityMembersInjector {
    public static void injectFilterHelper(UserGoalsFilterActivity instance, AppDisplayHelper filterHelper) {
        instance.appDisplayHelper = filterHelper;
    }

    public static void injectDispatchingInjector(UserGoalsFilterActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    public static void injectViewModelFactory(UserGoalsFilterActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
