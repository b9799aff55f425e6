/*
 * A Dagger factory whose get() builds a new ChallengeHomeFragment on every call by delegating to
 * createFragment, so no instance is shared between calls.
 */
package com.elvavel.app.features.ideate.challenge.view.fragment;

import dagger.internal.Factory;

public final class ChallengeHomeFragmentFactory implements Factory<ChallengeHomeFragment> {
    public static ChallengeHomeFragment createFragment() {
        return new ChallengeHomeFragment();
    }

    @Override
    public ChallengeHomeFragment get() {
        return createFragment();
    }
}
