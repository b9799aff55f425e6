/*
 * Gives an IdeaQuickCreateDialogFragment a ManagerSearchFragment and a view model factory; each
 * static setter assigns one field without checks.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

public final class IdeaQuickCreateDialogFragmentMembersInjector {

    /**
     * Stores the ManagerSearchFragment in mIndividualSearchFragment.
     */
    public static void injectManagerSearchFragment(IdeaQuickCreateDialogFragment instance, ManagerSearchFragment individualSearchFragment) {
        instance.mIndividualSearchFragment = individualSearchFragment;
    }

    /**
     * viewModelFactory is overwritten on every call, so the dialog keeps the last factory passed
     * in.
     */
    public static void injectViewModelFactory(IdeaQuickCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
