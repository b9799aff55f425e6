/*
 * Dagger Factory whose get() delegates to newInstance(), so each call returns a new
 * SearchHistoryFragment.
 */
package com.elvavel.app.features.globalSearch.view.fragment;

import dagger.internal.Factory;

public final class SearchHistoryFragmentFactory implements Factory<SearchHistoryFragment> {
    public static SearchHistoryFragment newInstance() {
        return new SearchHistoryFragment();
    }

    @Override
    public SearchHistoryFragment get() {
        return newInstance();
    }
}
