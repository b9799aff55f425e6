package com.elvavel.app.features.globalSearch.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.features.deepLink.DeepLinkIntents;
import com.elvavel.app.features.globalSearch.adapter.SearchSuggestionAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Setters for SearchHistoryFragment. Each one assigns a single field and returns nothing.
 */
public final class SearchHistoryFragmentMembersInjector {
    public static void injectSearchHelper(SearchHistoryFragment instance, AppDisplayHelper searchHelper) {
        instance.appDisplayHelper = searchHelper;
    }

    /**
     * Stores the argument in deepLinkIntents.
     */
    public static void injectDeepLinkHandler(SearchHistoryFragment instance, DeepLinkIntents deepLinkHandler) {
        instance.deepLinkIntents = deepLinkHandler;
    }

    /**
     * The SearchSuggestionAdapter is stored in searchSuggestionAdapter.
     */
    public static void injectSearchHistoryRepository(SearchHistoryFragment instance, SearchSuggestionAdapter searchHistoryRepository) {
        instance.searchSuggestionAdapter = searchHistoryRepository;
    }

    public static void injectViewModelFactory(SearchHistoryFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
