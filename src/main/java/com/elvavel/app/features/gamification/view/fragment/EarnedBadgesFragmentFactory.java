/*
 * Dagger Factory that makes a new EarnedBadgesFragment on every get() call through newInstance(),
 * with no inputs.
 */
package com.elvavel.app.features.gamification.view.fragment;

import dagger.internal.Factory;

public final class EarnedBadgesFragmentFactory implements Factory<EarnedBadgesFragment> {
    public static EarnedBadgesFragment newInstance() {
        return new EarnedBadgesFragment();
    }

    @Override
    public EarnedBadgesFragment get() {
        return newInstance();
    }
}
