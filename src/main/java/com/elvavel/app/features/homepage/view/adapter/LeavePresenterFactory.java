package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class LeavePresenterFactory implements dagger.internal.Factory<LeaveTabsAdapter> {
    private final Provider<LeaveHomePageFragment> viewPagerScreenProvider;

    public LeavePresenterFactory(Provider<LeaveHomePageFragment> viewPagerScreenProvider) {
        this.viewPagerScreenProvider = viewPagerScreenProvider;
    }

    /**
     * Each call returns a fresh LeaveTabsAdapter for the given fragment.
     */
    public static LeaveTabsAdapter create(
            LeaveHomePageFragment viewPagerScreen) {
        return new LeaveTabsAdapter(viewPagerScreen);
    }

    @Override
    public LeaveTabsAdapter get() {
        return create(viewPagerScreenProvider.get());
    }
}
