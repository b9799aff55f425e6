package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.features.goal.adapter.CommentGoalsPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Three independent setters for CommentRequestedGoalsActivity fields.
 */
public final class CommentRequestedGoalsActivityMembersInjector {
    public static void injectDispatchingInjector(CommentRequestedGoalsActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.preferenceStore = dispatchingAndroidInjector;
    }

    /**
     * Stores commentGoalsPagerAdapter. Any earlier value is replaced, not merged.
     */
    public static void injectCommentGoalsRepository(CommentRequestedGoalsActivity instance, CommentGoalsPagerAdapter commentGoalsRepository) {
        instance.commentGoalsPagerAdapter = commentGoalsRepository;
    }

    public static void injectViewModelFactory(CommentRequestedGoalsActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
