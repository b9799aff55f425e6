/*
 * Dagger Factory whose get() returns a distinct UserBadgesRankingFragment each time, made by the
 * no-argument constructor in newInstance().
 */
package com.elvavel.app.features.gamification.view.fragment;

import dagger.internal.Factory;

public final class UserBadgesRankingFragmentFactory implements Factory<UserBadgesRankingFragment> {
    public static UserBadgesRankingFragment newInstance() {
        return new UserBadgesRankingFragment();
    }

    @Override
    public UserBadgesRankingFragment get() {
        return newInstance();
    }
}
