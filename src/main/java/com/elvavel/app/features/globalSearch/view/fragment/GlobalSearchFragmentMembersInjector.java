/*
 * Static setters for a GlobalSearchFragment: a display helper, a deep link intent source, two list
 * adapters and a ViewModel factory. Each method writes exactly one field, and no two share a
 * field, so the calls are independent. Arguments are stored by reference without checks.
 */
package com.elvavel.app.features.globalSearch.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.deepLink.DeepLinkIntents;
import com.elvavel.app.features.globalSearch.adapter.GlobalSearchAdapter;
import com.elvavel.app.features.globalSearch.adapter.SearchModuleAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class GlobalSearchFragmentMembersInjector {
    /**
     * The AppDisplayHelper is kept in moduleHelper.
     */
    public static void injectGlobalSearchHelper(GlobalSearchFragment instance, AppDisplayHelper globalSearchHelper) {
        instance.moduleHelper = globalSearchHelper;
    }

    /**
     * The DeepLinkIntents argument is stored in intentProvider.
     * SearchHistoryFragmentMembersInjector sets a field of the same name on SearchHistoryFragment
     * the same way.
     */
    public static void injectDeepLinkHandler(GlobalSearchFragment instance, DeepLinkIntents deepLinkHandler) {
        instance.intentProvider = deepLinkHandler;
    }

    /**
     * The SearchModuleAdapter is stored in moduleAdapter.
     */
    public static void injectGlobalSearchAdapter(GlobalSearchFragment instance, SearchModuleAdapter globalSearchAdapter) {
        instance.moduleAdapter = globalSearchAdapter;
    }

    /**
     * The GlobalSearchAdapter is stored in searchAdapter. Each of the two adapter types has
     * its own field.
     */
    public static void injectGlobalSearchRepository(GlobalSearchFragment instance, GlobalSearchAdapter globalSearchRepository) {
        instance.searchAdapter = globalSearchRepository;
    }

    public static void injectViewModelFactory(GlobalSearchFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
