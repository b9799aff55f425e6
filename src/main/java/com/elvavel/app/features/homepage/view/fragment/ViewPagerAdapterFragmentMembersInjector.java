package com.elvavel.app.features.homepage.view.fragment;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.features.homepage.view.adapter.HomePageTabsAdapter;

/**
 * Field setters only: FeatureVisibility goes into mHomePageHelper and HomePageTabsAdapter into
 * pagerAdapter, with no null check.
 */
public final class ViewPagerAdapterFragmentMembersInjector {
    public static void injectFeatureRepository(ViewPagerAdapterFragment instance, FeatureVisibility homePageHelper) {
        instance.mHomePageHelper = homePageHelper;
    }

    public static void injectPresenter(ViewPagerAdapterFragment instance, HomePageTabsAdapter pagerAdapter) {
        instance.pagerAdapter = pagerAdapter;
    }
}
