/*
 * Populates four fields of a PeopleHomeFragment: a display helper, a users list adapter, a
 * PreferenceStore<Object> and a view-model factory. Each static method makes one assignment to its
 * own field, so they may run in any order.
 */
package com.elvavel.app.features.people.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.orgchart.UsersListAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class PeopleHomeFragmentInjector {
    /**
     * The AppDisplayHelper is kept in viewUtils.
     */
    public static void injectNavigator(PeopleHomeFragment instance, AppDisplayHelper navigator) {
        instance.viewUtils = navigator;
    }

    /**
     * The UsersListAdapter is stored in usersHomeAdapter.
     */
    public static void injectViewModel(PeopleHomeFragment instance, UsersListAdapter viewModel) {
        instance.usersHomeAdapter = viewModel;
    }

    public static void injectMessageDispatcher(PeopleHomeFragment instance, PreferenceStore<Object> messageDispatcher) {
        instance.mCustomPreference = messageDispatcher;
    }

    public static void injectViewModelFactory(PeopleHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
