package com.elvavel.app.features.gamification.view.fragment;

import i.a.d_2;

public final class BadgesScoreboardEveryoneFragmentFactory implements d_2<BadgesScoreboardEveryoneFragment> {
    /**
     * Returns a new fragment on every call, with nothing cached or shared.
     */
    public static BadgesScoreboardEveryoneFragment newInstance() {
        return new BadgesScoreboardEveryoneFragment();
    }
}
