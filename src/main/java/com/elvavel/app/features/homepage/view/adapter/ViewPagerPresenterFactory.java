/*
 * Produces HomePageTabsAdapter instances from a ViewPagerAdapterFragment. get fetches the fragment
 * from the Provider supplied at construction and hands it to the static create, which callers that
 * already hold a fragment can also use directly.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class ViewPagerPresenterFactory implements dagger.internal.Factory<HomePageTabsAdapter> {
    private final Provider<ViewPagerAdapterFragment> viewPagerAdapterFragmentProvider;

    public ViewPagerPresenterFactory(Provider<ViewPagerAdapterFragment> viewPagerAdapterFragmentProvider) {
        this.viewPagerAdapterFragmentProvider = viewPagerAdapterFragmentProvider;
    }

    public static HomePageTabsAdapter create(
            ViewPagerAdapterFragment viewPagerAdapterFragment) {
        return new HomePageTabsAdapter(viewPagerAdapterFragment);
    }

    /**
     * Every call builds a new adapter; nothing is reused between calls.
     */
    @Override
    public HomePageTabsAdapter get() {
        return create(viewPagerAdapterFragmentProvider.get());
    }
}
