/*
 * Builds a LeaveTabsAdapter around a LeaveHomePageFragment in one of two ways: directly through
 * create, or lazily through get, which asks the stored Provider for a fragment on every call.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class LeavePresenterFactory implements dagger.internal.Factory<LeaveTabsAdapter> {
    private final Provider<LeaveHomePageFragment> leaveHomePageFragmentProvider;

    public LeavePresenterFactory(Provider<LeaveHomePageFragment> leaveHomePageFragmentProvider) {
        this.leaveHomePageFragmentProvider = leaveHomePageFragmentProvider;
    }

    public static LeaveTabsAdapter create(
            LeaveHomePageFragment leaveHomePageFragment) {
        return new LeaveTabsAdapter(leaveHomePageFragment);
    }

    /**
     * Nothing is cached: each get pulls a fresh value from the provider and constructs a new
     * adapter.
     */
    @Override
    public LeaveTabsAdapter get() {
        return create(leaveHomePageFragmentProvider.get());
    }
}
