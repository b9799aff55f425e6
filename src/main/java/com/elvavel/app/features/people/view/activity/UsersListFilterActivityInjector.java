package com.elvavel.app.features.people.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.orgchart.UserFilterAdapter;

/**
 * Fills two fields of UsersListFilterActivity.
 */
public final class UsersListFilterActivityInjector {
    /**
     * The UserFilterAdapter is stored in usersListFilterAdapter.
     */
    public static void injectViewModel(UsersListFilterActivity instance, UserFilterAdapter viewModel) {
        instance.usersListFilterAdapter = viewModel;
    }

    /**
     * Sets viewModelFactory with no null check.
     */
    public static void injectViewModelFactory(UsersListFilterActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
