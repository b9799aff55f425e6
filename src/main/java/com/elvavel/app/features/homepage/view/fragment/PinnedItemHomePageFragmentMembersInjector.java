/*
 * Injects a PinnedItemHomePageFragment's EntitlementChecker, PinnedItemAdapter and view model
 * factory, each into its own field through a separate static setter with no checks.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.homepage.view.adapter.PinnedItemAdapter;

/**
 * Its adapter type is the homepage adapter package's PinnedItemAdapter, distinct from the
 * base.view.adapter class of the same simple name that PinnedItemFragment takes.
 */
public final class PinnedItemHomePageFragmentMembersInjector {
    public static void injectItemRepository(PinnedItemHomePageFragment instance, EntitlementChecker entitlementChecker) {
        instance.entitlementHelper = entitlementChecker;
    }

    /**
     * Stores the PinnedItemAdapter in mPinnedItemHomePageAdapter.
     */
    public static void injectPresenter(PinnedItemHomePageFragment instance, PinnedItemAdapter pinnedItemAdapter) {
        instance.mPinnedItemHomePageAdapter = pinnedItemAdapter;
    }

    public static void injectViewModelFactory(PinnedItemHomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
