/*
 * A Dagger factory whose get() delegates to createFragment and returns a new IdeaHomeFragment on
 * each call.
 */
package com.elvavel.app.features.ideate.idea.view.fragment;

import dagger.internal.Factory;

public final class IdeaHomeFragmentFactory implements Factory<IdeaHomeFragment> {
    public static IdeaHomeFragment createFragment() {
        return new IdeaHomeFragment();
    }

    @Override
    public IdeaHomeFragment get() {
        return createFragment();
    }
}
