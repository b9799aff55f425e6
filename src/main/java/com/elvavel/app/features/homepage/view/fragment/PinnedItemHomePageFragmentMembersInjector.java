package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.homepage.view.adapter.PinnedItemAdapter;

/**
 * Assigns fields directly. Null arguments are stored, and repeat calls overwrite.
 */
public final class PinnedItemHomePageFragmentMembersInjector {
    /**
     * Stores the EntitlementChecker in entitlementChecker.
     */
    public static void injectItemRepository(PinnedItemHomePageFragment instance, EntitlementChecker entitlementChecker) {
        instance.entitlementChecker = entitlementChecker;
    }

    /**
     * Stores the PinnedItemAdapter in pinnedItemAdapter.
     */
    public static void injectPresenter(PinnedItemHomePageFragment instance, PinnedItemAdapter pinnedItemAdapter) {
        instance.pinnedItemAdapter = pinnedItemAdapter;
    }

    public static void injectViewModelFactory(PinnedItemHomePageFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
