/*
 * Sets a FeedbackTodoFragment's list adapter, a HomeAdapter stored in mFeedbackTodoListAdapter,
 * and its view model factory; both setters assign directly, accept null and overwrite earlier
 * values.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

public final class FeedbackTodoFragmentMembersInjector {
    public static void injectPresenter(FeedbackTodoFragment instance, HomeAdapter mFeedbackTodoListAdapter) {
        instance.mFeedbackTodoListAdapter = mFeedbackTodoListAdapter;
    }

    public static void injectViewModelFactory(FeedbackTodoFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
