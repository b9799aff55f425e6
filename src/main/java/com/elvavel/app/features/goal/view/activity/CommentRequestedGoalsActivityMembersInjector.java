/*
 * Static setters that wire the preference store, pager adapter and ViewModel factory of a
 * CommentRequestedGoalsActivity. Each method sets one field, checks nothing and does not depend on
 * call order.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.CommentGoalsPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class CommentRequestedGoalsActivityMembersInjector {
    /**
     * The PreferenceStore argument is stored in the field liveEvents.
     */
    public static void injectDispatchingInjector(CommentRequestedGoalsActivity instance, PreferenceStore<Object> customPreference) {
        instance.liveEvents = customPreference;
    }

    /**
     * Stores mCommentRequestedFragmentPagerAdapter. Any earlier value is replaced, not merged.
     */
    public static void injectCommentGoalsRepository(CommentRequestedGoalsActivity instance, CommentGoalsPagerAdapter pagerAdapter) {
        instance.mCommentRequestedFragmentPagerAdapter = pagerAdapter;
    }

    public static void injectViewModelFactory(CommentRequestedGoalsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
