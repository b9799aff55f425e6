/*
 * Dagger Factory that builds a new BadgesScoreboardEveryoneFragment on each call and takes no
 * dependencies.
 */
package com.elvavel.app.features.gamification.view.fragment;

import dagger.internal.Factory;

public final class BadgesScoreboardEveryoneFragmentFactory implements Factory<BadgesScoreboardEveryoneFragment> {
    public static BadgesScoreboardEveryoneFragment newInstance() {
        return new BadgesScoreboardEveryoneFragment();
    }

    @Override
    public BadgesScoreboardEveryoneFragment get() {
        // Returns a fresh fragment every time rather than a cached one.
        return newInstance();
    }
}
