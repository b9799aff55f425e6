/*
 * Static setters that fill three fields of a ManagerSearchFragment: its view-model factory, an
 * AssigneeAdapter and a ChipAdapter from the recognize adapter package; each call only overwrites
 * its own field.
 */
package com.elvavel.app.base.features.managersearch.view;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.searchforuser.adapter.AssigneeAdapter;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class ManagerSearchFragmentMembersInjector {

    public static void injectViewModelFactory(ManagerSearchFragment managerSearchFragment, ViewModelProvider.Factory viewModelFactory) {
        managerSearchFragment.viewModelFactory = viewModelFactory;
    }

    public static void injectManagerSearchPresenter(ManagerSearchFragment managerSearchFragment, AssigneeAdapter managerAdapter) {
        // Stores the AssigneeAdapter in managerAdapter.
        managerSearchFragment.managerAdapter = managerAdapter;
    }

    public static void injectManagerSearchAdapter(ManagerSearchFragment managerSearchFragment, ChipAdapter chipAdapter) {
        // Stores the ChipAdapter in chipAdapter.
        managerSearchFragment.chipAdapter = chipAdapter;
    }
}
