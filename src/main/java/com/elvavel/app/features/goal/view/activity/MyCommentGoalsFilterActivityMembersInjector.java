package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Setters for MyCommentGoalsFilterActivity fields.
 */
public final class MyCommentGoalsFilterActivityMembersInjector {
    public static void injectFilterHelper(MyCommentGoalsFilterActivity instance, AppDisplayHelper filterHelper) {
        instance.appDisplayHelper = filterHelper;
    }

    /**
     * filterView and filterDateView both have the type AvatarRowCalculator. Passing their values
     * swapped still compiles and silently swaps the two fields.
     */
    public static void injectFilterView(MyCommentGoalsFilterActivity instance, AvatarRowCalculator filterView) {
        instance.filterView = filterView;
    }

    public static void injectDispatchingInjector(MyCommentGoalsFilterActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    /**
     * Sets filterDateView only and leaves filterView alone.
     */
    public static void injectFilterDateView(MyCommentGoalsFilterActivity instance, AvatarRowCalculator filterDateView) {
        instance.filterDateView = filterDateView;
    }

    public static void injectViewModelFactory(MyCommentGoalsFilterActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
