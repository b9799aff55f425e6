/*
 * Sets a GoalHomePageFragment's myGoalsAdapter, the GoalsAdapter passed to injectPresenter, and
 * its view model factory by direct assignment; null is stored as is.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.GoalsAdapter;

public final class GoalHomePageFragmentMembersInjector {
    public static void injectPresenter(GoalHomePageFragment instance, GoalsAdapter myGoalsAdapter) {
        instance.myGoalsAdapter = myGoalsAdapter;
    }

    public static void injectViewModelFactory(GoalHomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
