/*
 * Assigns four collaborators to a ConfigureHomePageFragment, each through its own static setter
 * that writes one field and returns. None of them reads state, so order does not matter and null
 * goes in unchecked.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.features.homepage.view.adapter.HomeConfigureAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class ConfigureHomePageFragmentMembersInjector {

    /**
     * homePageHelper is typed FeatureVisibility; the setter named injectFeatureRepository only
     * assigns this field.
     */
    public static void injectFeatureRepository(ConfigureHomePageFragment instance, FeatureVisibility homePageHelper) {
        instance.homePageHelper = homePageHelper;
    }

    public static void injectEventBus(ConfigureHomePageFragment instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    public static void injectPresenter(ConfigureHomePageFragment instance, HomeConfigureAdapter homePageConfigureListAdapter) {
        instance.homePageConfigureListAdapter = homePageConfigureListAdapter;
    }

    public static void injectViewModelFactory(ConfigureHomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
