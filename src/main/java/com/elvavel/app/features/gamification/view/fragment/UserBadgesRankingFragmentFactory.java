package com.elvavel.app.features.gamification.view.fragment;

import i.a.d_2;

public final class UserBadgesRankingFragmentFactory implements d_2<UserBadgesRankingFragment> {
    /**
     * Returns a new fragment on every call, with nothing cached or shared.
     */
    public static UserBadgesRankingFragment newInstance() {
        return new UserBadgesRankingFragment();
    }
}
