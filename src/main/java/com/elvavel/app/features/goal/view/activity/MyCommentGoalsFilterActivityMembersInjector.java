package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Setters for MyCommentGoalsFilterActivity fields.
 */
public final class MyCommentGoalsFilterActivityMembersInjector {
    public static void injectFilterHelper(MyCommentGoalsFilterActivity instance, AppDisplayHelper filterHelper) {
        instance.helper = filterHelper;
    }

    /**
     * assignedToLayout and requestedByLayout both have the type AvatarRowCalculator. Passing their values
     * swapped still compiles and silently swaps the two fields.
     */
    public static void injectFilterView(MyCommentGoalsFilterActivity instance, AvatarRowCalculator filterView) {
        instance.assignedToLayout = filterView;
    }

    public static void injectDispatchingInjector(MyCommentGoalsFilterActivity instance, PreferenceStore<Object> customPreference) {
        instance.adapter = customPreference;
    }

    /**
     * Sets requestedByLayout only and leaves assignedToLayout alone.
     */
    public static void injectFilterDateView(MyCommentGoalsFilterActivity instance, AvatarRowCalculator filterDateView) {
        instance.requestedByLayout = filterDateView;
    }

    public static void injectViewModelFactory(MyCommentGoalsFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
