package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment;

@SuppressWarnings("unused")
public final class ViewPagerPresenterFactory implements i.a.d_2<HomePageTabsAdapter> {
    /**
     * Builds a new HomePageTabsAdapter for the given fragment on every call; nothing is cached.
     */
    public static HomePageTabsAdapter create(
            ViewPagerAdapterFragment viewPagerScreen) {
        return new HomePageTabsAdapter(viewPagerScreen);
    }
}
