/*
 * Constructs a fresh MyTeamLeaveFragment with its no-argument constructor each time newInstance or
 * get runs.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class MyTeamLeaveFragmentFactory implements dagger.internal.Factory<MyTeamLeaveFragment> {
    public static MyTeamLeaveFragment newInstance() {
        return new MyTeamLeaveFragment();
    }

    @Override
    public MyTeamLeaveFragment get() {
        return newInstance();
    }
}
