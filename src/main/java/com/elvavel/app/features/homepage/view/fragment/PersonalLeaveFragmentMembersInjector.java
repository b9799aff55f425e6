/*
 * Gives a PersonalLeaveFragment its list adapter and view model factory through two setters that
 * write separate fields.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

/**
 * Field setters only; the HomeAdapter lands in leaveListAdapter, null included.
 */
public final class PersonalLeaveFragmentMembersInjector {

    public static void injectPresenter(PersonalLeaveFragment instance, HomeAdapter homeAdapter) {
        instance.leaveListAdapter = homeAdapter;
    }

    /**
     * The factory setter, like the adapter one, keeps only the most recent argument.
     */
    public static void injectViewModelFactory(PersonalLeaveFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
