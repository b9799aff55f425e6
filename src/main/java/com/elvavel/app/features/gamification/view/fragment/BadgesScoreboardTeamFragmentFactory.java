package com.elvavel.app.features.gamification.view.fragment;

import i.a.d_2;

public final class BadgesScoreboardTeamFragmentFactory implements d_2<BadgesScoreboardTeamFragment> {
    /**
     * Returns a new fragment on every call, with nothing cached or shared.
     */
    public static BadgesScoreboardTeamFragment newInstance() {
        return new BadgesScoreboardTeamFragment();
    }
}
