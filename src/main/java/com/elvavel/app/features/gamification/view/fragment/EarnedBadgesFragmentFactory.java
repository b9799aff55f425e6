package com.elvavel.app.features.gamification.view.fragment;

import i.a.d_2;

public final class EarnedBadgesFragmentFactory implements d_2<EarnedBadgesFragment> {
    /**
     * Returns a new fragment on every call, with nothing cached or shared.
     */
    public static EarnedBadgesFragment newInstance() {
        return new EarnedBadgesFragment();
    }
}
