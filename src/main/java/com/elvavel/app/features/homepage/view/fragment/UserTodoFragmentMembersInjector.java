/*
 * Sets a UserTodoFragment's userTodoListAdapter and viewModelFactory by direct assignment. Each
 * setter writes only its own field, storing null unchecked and overwriting any earlier value.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.UserTodoAdapter;

public final class UserTodoFragmentMembersInjector {
    public static void injectPresenter(UserTodoFragment instance, UserTodoAdapter userTodoListAdapter) {
        instance.userTodoListAdapter = userTodoListAdapter;
    }

    public static void injectViewModelFactory(UserTodoFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
