/*
 * Static setters for five fields of a GoalDetailActivity: a display helper, a base URL provider, a
 * child goal adapter, a preference store and a ViewModel factory. Each method performs one
 * assignment to its own field, so they can be called in any order.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.ChildGoalAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class GoalDetailActivityMembersInjector {
    public static void injectGoalDetailHelper(GoalDetailActivity instance, AppDisplayHelper goalDetailHelper) {
        instance.helper = goalDetailHelper;
    }

    /**
     * The BaseUrlProvider is stored in apiService.
     */
    public static void injectGoalDetailNavigator(GoalDetailActivity instance, BaseUrlProvider baseUrlProvider) {
        instance.apiService = baseUrlProvider;
    }

    /**
     * The ChildGoalAdapter goes into mChildGoalsAdapter.
     */
    public static void injectGoalDetailRepository(GoalDetailActivity instance, ChildGoalAdapter childGoalsAdapter) {
        instance.mChildGoalsAdapter = childGoalsAdapter;
    }

    public static void injectDispatchingInjector(GoalDetailActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    public static void injectViewModelFactory(GoalDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
