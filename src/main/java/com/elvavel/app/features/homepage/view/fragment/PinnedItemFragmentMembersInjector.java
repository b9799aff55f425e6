package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.base.view.adapter.PinnedItemListAdapter;

/**
 * Plain setters with no null checks; each call overwrites its field.
 */
public final class PinnedItemFragmentMembersInjector {
    /**
     * Stores the EntitlementChecker in entitlementHelper.
     */
    public static void injectItemRepository(PinnedItemFragment instance, EntitlementChecker entitlementHelper) {
        instance.entitlementHelper = entitlementHelper;
    }

    /**
     * Stores the PinnedItemListAdapter in mPinnedItemHomePageAdapter.
     */
    public static void injectAdapter(PinnedItemFragment instance, PinnedItemListAdapter mPinnedItemHomePageAdapter) {
        instance.mPinnedItemHomePageAdapter = mPinnedItemHomePageAdapter;
    }

    public static void injectViewModelFactory(PinnedItemFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
