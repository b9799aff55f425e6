/*
 * Static setters that give a UserGoalsActivity its base URL provider, preference store, goals
 * fragment and ViewModel factory. Every method stores its argument, unchecked, in one field of its
 * own.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.view.fragment.MyGoalsFragment;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class UserGoalsActivityMembersInjector {
    /**
     * The BaseUrlProvider is stored in userSession.
     */
    public static void injectUserGoalsNavigator(UserGoalsActivity instance, BaseUrlProvider baseUrlProvider) {
        instance.userSession = baseUrlProvider;
    }

    /**
     * The PreferenceStore is kept in preferenceStore.
     */
    public static void injectDispatchingInjector(UserGoalsActivity instance, PreferenceStore<Object> customPreference) {
        instance.preferenceStore = customPreference;
    }

    /**
     * The MyGoalsFragment reference is stored as given, so the activity holds the same instance
     * the caller passed.
     */
    public static void injectMyGoalsFragment(UserGoalsActivity instance, MyGoalsFragment myGoalsFragment) {
        instance.myGoalsFragment = myGoalsFragment;
    }

    public static void injectViewModelFactory(UserGoalsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
