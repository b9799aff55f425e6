/*
 * Each newInstance or get call returns a new PersonalLeaveFragment made with the no-argument
 * constructor; nothing is cached between calls.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class PersonalLeaveFragmentFactory implements dagger.internal.Factory<PersonalLeaveFragment> {
    public static PersonalLeaveFragment newInstance() {
        return new PersonalLeaveFragment();
    }

    @Override
    public PersonalLeaveFragment get() {
        return newInstance();
    }
}
