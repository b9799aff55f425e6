package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.features.goal.adapter.MyGoalsPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Field setters for MyGoalsActivity. No method reads the instance.
 */
public final class MyGoalsActivityMembersInjector {
    public static void injectDispatchingInjector(MyGoalsActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    /**
     * The MyGoalsPagerAdapter is stored in myGoalsPagerAdapter.
     */
    public static void injectMyGoalsAdapter(MyGoalsActivity instance, MyGoalsPagerAdapter myGoalsAdapter) {
        instance.myGoalsPagerAdapter = myGoalsAdapter;
    }

    public static void injectViewModelFactory(MyGoalsActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
