package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.features.homepage.view.adapter.HomeAdapter;

/**
 * Field setters only; the HomeAdapter lands in homeAdapter, null included.
 */
public final class PersonalLeaveFragmentMembersInjector {

    public static void injectPresenter(PersonalLeaveFragment instance, HomeAdapter homeAdapter) {
        instance.homeAdapter = homeAdapter;
    }

    public static void injectViewModelFactory(PersonalLeaveFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
