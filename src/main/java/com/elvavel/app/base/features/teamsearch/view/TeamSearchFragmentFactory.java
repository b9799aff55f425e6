/*
 * A Dagger Factory whose get() calls newInstance(), so every request returns a new
 * TeamSearchFragment built with no arguments.
 */
package com.elvavel.app.base.features.teamsearch.view;

import dagger.internal.Factory;

public final class TeamSearchFragmentFactory implements Factory<TeamSearchFragment> {
    @Override
    public TeamSearchFragment get() {
        return newInstance();
    }

    public static TeamSearchFragment newInstance() {
        return new TeamSearchFragment();
    }
}
