package com.elvavel.app.features.homepage.view.fragment;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.features.homepage.view.adapter.TodoPagerAdapter;

public final class TodoHomePageFragmentMembersInjector {

    /**
     * The adapter is stored in mCommentRequestedFragmentPagerAdapter, the same field name
     * LeaveHomePageFragment uses for its LeaveTabsAdapter.
     */
    public static void injectPresenter(TodoHomePageFragment instance, TodoPagerAdapter mCommentRequestedFragmentPagerAdapter) {
        instance.mCommentRequestedFragmentPagerAdapter = mCommentRequestedFragmentPagerAdapter;
    }

    public static void injectFeatureRepository(TodoHomePageFragment instance, FeatureVisibility mHomePageHelper) {
        instance.mHomePageHelper = mHomePageHelper;
    }
}
