package com.elvavel.app.base.features.teamsearch.view;

import i.a.d_2;

public final class TeamSearchFragmentFactory implements d_2<TeamSearchFragment> {
    @Override
    public TeamSearchFragment get() {
        // Each call returns a new fragment.
        return newInstance();
    }

    public static TeamSearchFragment newInstance() {
        return new TeamSearchFragment();
    }
}
