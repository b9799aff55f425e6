/*
 * Static setters that give a GlobalSearchActivity its preference store, its search history
 * fragment and its ViewModel factory, each in a separate field.
 */
package com.elvavel.app.features.globalSearch.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.globalSearch.view.fragment.SearchHistoryFragment;
import com.elvavel.app.preference.PreferenceStore;

public final class GlobalSearchActivityMembersInjector {
    public static void injectDispatchingInjector(GlobalSearchActivity instance, PreferenceStore<Object> dispatchingAndroidInjector) {
        instance.mCustomPreference = dispatchingAndroidInjector;
    }

    /**
     * The SearchHistoryFragment goes into mSearchSuggestionItemFragment.
     * SearchHistoryFragmentFactory builds such fragments with a plain constructor.
     */
    public static void injectSearchHistoryFragment(GlobalSearchActivity instance, SearchHistoryFragment searchHistoryFragment) {
        instance.mSearchSuggestionItemFragment = searchHistoryFragment;
    }

    public static void injectViewModelFactory(GlobalSearchActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
