/*
 * Creates PeopleHomeFragment objects for Dagger: get() delegates to newInstance(), which builds a
 * new fragment with the no-argument constructor on each call.
 */
package com.elvavel.app.features.people.view.fragment;

import dagger.internal.Factory;

public final class PeopleHomeFragmentFactory implements Factory<PeopleHomeFragment> {
    public static PeopleHomeFragment newInstance() {
        return new PeopleHomeFragment();
    }

    @Override
    public PeopleHomeFragment get() {
        return newInstance();
    }
}
