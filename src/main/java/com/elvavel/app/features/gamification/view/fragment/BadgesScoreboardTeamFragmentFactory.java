/*
 * Dagger Factory whose get() and static newInstance() both return a new
 * BadgesScoreboardTeamFragment, built with the no-argument constructor, one per call.
 */
package com.elvavel.app.features.gamification.view.fragment;

import dagger.internal.Factory;

public final class BadgesScoreboardTeamFragmentFactory implements Factory<BadgesScoreboardTeamFragment> {
    public static BadgesScoreboardTeamFragment newInstance() {
        return new BadgesScoreboardTeamFragment();
    }

    @Override
    public BadgesScoreboardTeamFragment get() {
        return newInstance();
    }
}
