package com.elvavel.app.features.globalSearch.view.fragment;

import i.a.d_2;

public final class SearchHistoryFragmentFactory implements d_2<SearchHistoryFragment> {
    /**
     * Returns a new fragment on every call, with nothing cached or shared.
     */
    public static SearchHistoryFragment newInstance() {
        return new SearchHistoryFragment();
    }
}
