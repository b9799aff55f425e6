package com.elvavel.app.features.people.view.fragment;

import i.a.d_2;

/**
 * Builds PeopleHomeFragment without arguments.
 */
public final class PeopleHomeFragmentFactory implements d_2<PeopleHomeFragment> {
    /**
     * Returns a fresh fragment on every call, so no instance is ever shared.
     */
    public static PeopleHomeFragment newInstance() {
        return new PeopleHomeFragment();
    }
}
