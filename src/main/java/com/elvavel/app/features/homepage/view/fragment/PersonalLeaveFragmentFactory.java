package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class PersonalLeaveFragmentFactory implements i.a.d_2<PersonalLeaveFragment> {
    /**
     * Each call returns a separate PersonalLeaveFragment; nothing is cached or shared.
     */
    public static PersonalLeaveFragment newInstance() {
        return new PersonalLeaveFragment();
    }
}
