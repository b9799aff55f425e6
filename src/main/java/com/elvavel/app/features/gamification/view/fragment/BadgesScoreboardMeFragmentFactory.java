package com.elvavel.app.features.gamification.view.fragment;

import i.a.d_2;

public final class BadgesScoreboardMeFragmentFactory implements d_2<BadgesScoreboardMeFragment> {
    /**
     * Returns a new fragment on every call, with nothing cached or shared.
     */
    public static BadgesScoreboardMeFragment newInstance() {
        return new BadgesScoreboardMeFragment();
    }
}
