/*
 * Static setters that hand a SearchHistoryFragment its display helper, deep link intent source,
 * suggestion adapter and ViewModel factory. Each one overwrites one field with the given reference
 * and does no other work.
 */
package com.elvavel.app.features.globalSearch.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.deepLink.DeepLinkIntents;
import com.elvavel.app.features.globalSearch.adapter.SearchSuggestionAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class SearchHistoryFragmentMembersInjector {
    /**
     * The AppDisplayHelper goes into mHelper, whereas GlobalSearchFragment keeps the same type in
     * moduleHelper.
     */
    public static void injectSearchHelper(SearchHistoryFragment instance, AppDisplayHelper searchHelper) {
        instance.mHelper = searchHelper;
    }

    /**
     * Stores the argument in intentProvider.
     */
    public static void injectDeepLinkHandler(SearchHistoryFragment instance, DeepLinkIntents deepLinkHandler) {
        instance.intentProvider = deepLinkHandler;
    }

    /**
     * The SearchSuggestionAdapter is stored in searchAdapter.
     */
    public static void injectSearchHistoryRepository(SearchHistoryFragment instance, SearchSuggestionAdapter searchHistoryRepository) {
        instance.searchAdapter = searchHistoryRepository;
    }

    public static void injectViewModelFactory(SearchHistoryFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
