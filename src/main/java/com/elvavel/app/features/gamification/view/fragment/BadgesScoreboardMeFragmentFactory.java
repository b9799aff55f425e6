/*
 * Dagger Factory that produces BadgesScoreboardMeFragment instances. get() delegates to
 * newInstance(), which calls the no-argument constructor, so every call yields a separate
 * fragment.
 */
package com.elvavel.app.features.gamification.view.fragment;

import dagger.internal.Factory;

public final class BadgesScoreboardMeFragmentFactory implements Factory<BadgesScoreboardMeFragment> {
    public static BadgesScoreboardMeFragment newInstance() {
        return new BadgesScoreboardMeFragment();
    }

    @Override
    public BadgesScoreboardMeFragment get() {
        return newInstance();
    }
}
