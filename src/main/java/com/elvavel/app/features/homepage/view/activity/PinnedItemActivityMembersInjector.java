/*
 * Sets a PinnedItemActivity's mPinnedItemFragment to the fragment passed in, storing null as is
 * and overwriting any earlier value.
 */
package com.elvavel.app.features.homepage.view.activity;

import com.elvavel.app.features.homepage.view.fragment.PinnedItemFragment;

public final class PinnedItemActivityMembersInjector {
    public static void injectFragment(PinnedItemActivity instance, PinnedItemFragment pinnedItemFragment) {
        instance.mPinnedItemFragment = pinnedItemFragment;
    }
}
