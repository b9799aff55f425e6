/*
 * Fills a PinnedItemFragment's entitlement checker, pinned item adapter and view model factory
 * through static setters that each assign one field unchecked.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.base.view.adapter.PinnedItemAdapter;

public final class PinnedItemFragmentMembersInjector {
    /**
     * entitlementHelper is typed EntitlementChecker. The PinnedItemAdapter imported in this file
     * comes from base.view.adapter, a different class from the homepage adapter with the same
     * simple name.
     */
    public static void injectItemRepository(PinnedItemFragment instance, EntitlementChecker entitlementHelper) {
        instance.entitlementHelper = entitlementHelper;
    }

    /**
     * Stores the PinnedItemAdapter in mPinnedItemHomePageAdapter.
     */
    public static void injectAdapter(PinnedItemFragment instance, PinnedItemAdapter mPinnedItemHomePageAdapter) {
        instance.mPinnedItemHomePageAdapter = mPinnedItemHomePageAdapter;
    }

    public static void injectViewModelFactory(PinnedItemFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
