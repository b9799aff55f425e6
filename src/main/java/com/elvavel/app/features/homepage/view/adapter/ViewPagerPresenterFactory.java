package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class ViewPagerPresenterFactory implements dagger.internal.Factory<HomePageTabsAdapter> {
    private final Provider<ViewPagerAdapterFragment> viewPagerScreenProvider;

    public ViewPagerPresenterFactory(Provider<ViewPagerAdapterFragment> viewPagerScreenProvider) {
        this.viewPagerScreenProvider = viewPagerScreenProvider;
    }

    /**
     * Builds a new HomePageTabsAdapter for the given fragment on every call; nothing is cached.
     */
    public static HomePageTabsAdapter create(
            ViewPagerAdapterFragment viewPagerScreen) {
        return new HomePageTabsAdapter(viewPagerScreen);
    }

    @Override
    public HomePageTabsAdapter get() {
        return create(viewPagerScreenProvider.get());
    }
}
