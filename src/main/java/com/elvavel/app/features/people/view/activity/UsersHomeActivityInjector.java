/*
 * Hands a ready PeopleHomeFragment to a UsersHomeActivity by storing it in peopleHomeFragment.
 */
package com.elvavel.app.features.people.view.activity;

import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment;

public final class UsersHomeActivityInjector {
    public static void injectPeopleHomeFragment(UsersHomeActivity instance, PeopleHomeFragment peopleHomeFragment) {
        instance.peopleHomeFragment = peopleHomeFragment;
    }
}
