package com.elvavel.app.features.ideate.challenge.view.fragment;

import i.a.d_2;

public final class ChallengeHomeFragmentFactory implements d_2<ChallengeHomeFragment> {
    /**
     * Each call returns a new fragment; no instance is cached or shared.
     */
    public static ChallengeHomeFragment createFragment() {
        return new ChallengeHomeFragment();
    }
}
