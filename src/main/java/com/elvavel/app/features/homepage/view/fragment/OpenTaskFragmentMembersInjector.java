/*
 * Sets an OpenTaskFragment's mTaskListAdapter, a HomeAdapter, and its view model factory by direct
 * assignment; null is stored unchecked and repeat calls overwrite.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

public final class OpenTaskFragmentMembersInjector {
    public static void injectPresenter(OpenTaskFragment instance, HomeAdapter mTaskListAdapter) {
        instance.mTaskListAdapter = mTaskListAdapter;
    }

    public static void injectViewModelFactory(OpenTaskFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
