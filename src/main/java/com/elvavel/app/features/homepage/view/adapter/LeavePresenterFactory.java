package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment;

@SuppressWarnings("unused")
public final class LeavePresenterFactory implements i.a.d_2<LeaveTabsAdapter> {
    /**
     * Each call returns a fresh LeaveTabsAdapter for the given fragment.
     */
    public static LeaveTabsAdapter create(
            LeaveHomePageFragment viewPagerScreen) {
        return new LeaveTabsAdapter(viewPagerScreen);
    }
}
