/*
 * Wires a LeaveHomePageFragment to its tab pager adapter and its feature visibility helper through
 * two independent setters.
 */
package com.elvavel.app.features.homepage.view.fragment;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.features.homepage.view.adapter.LeaveTabsAdapter;

/**
 * Assigns fields directly: LeaveTabsAdapter into mCommentRequestedFragmentPagerAdapter and FeatureVisibility into
 * mHomePageHelper. Null is accepted.
 */
public final class LeaveHomePageFragmentMembersInjector {
    /**
     * Calling this again replaces the adapter, and this field no longer refers to the earlier one.
     */
    public static void injectPresenter(LeaveHomePageFragment instance, LeaveTabsAdapter pagerAdapter) {
        instance.mCommentRequestedFragmentPagerAdapter = pagerAdapter;
    }

    public static void injectFeatureRepository(LeaveHomePageFragment instance, FeatureVisibility homePageHelper) {
        instance.mHomePageHelper = homePageHelper;
    }
}
