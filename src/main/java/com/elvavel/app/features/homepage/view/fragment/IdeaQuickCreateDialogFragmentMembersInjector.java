package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

/**
 * Field setters only, with no null checks; a repeat call replaces the field.
 */
public final class IdeaQuickCreateDialogFragmentMembersInjector {

    /**
     * Stores the ManagerSearchFragment in individualSearchFragment.
     */
    public static void injectManagerSearchFragment(IdeaQuickCreateDialogFragment instance, ManagerSearchFragment individualSearchFragment) {
        instance.individualSearchFragment = individualSearchFragment;
    }

    public static void injectViewModelFactory(IdeaQuickCreateDialogFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
