/*
 * Builds a new PinnedItemFragment on every newInstance or get call, using the no-argument
 * constructor.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class PinnedItemFragmentFactory implements dagger.internal.Factory<PinnedItemFragment> {
    public static PinnedItemFragment newInstance() {
        return new PinnedItemFragment();
    }

    @Override
    public PinnedItemFragment get() {
        return newInstance();
    }
}
