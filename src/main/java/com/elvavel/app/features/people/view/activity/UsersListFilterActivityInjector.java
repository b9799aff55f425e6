/*
 * Gives a UsersListFilterActivity its filter adapter and its view-model factory through two
 * independent static setters.
 */
package com.elvavel.app.features.people.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.orgchart.UserFilterAdapter;

public final class UsersListFilterActivityInjector {
    /**
     * The UserFilterAdapter is stored in mUsersListFilterAdapter.
     */
    public static void injectViewModel(UsersListFilterActivity instance, UserFilterAdapter viewModel) {
        instance.mUsersListFilterAdapter = viewModel;
    }

    /**
     * The factory goes into the field mViewModelFactory; an earlier value is replaced.
     */
    public static void injectViewModelFactory(UsersListFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.mViewModelFactory = viewModelFactory;
    }
}
