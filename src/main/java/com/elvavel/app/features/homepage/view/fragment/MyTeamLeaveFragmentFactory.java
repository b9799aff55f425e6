package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class MyTeamLeaveFragmentFactory implements i.a.d_2<MyTeamLeaveFragment> {
    /**
     * Each call constructs a new MyTeamLeaveFragment with the no-argument constructor.
     */
    public static MyTeamLeaveFragment newInstance() {
        return new MyTeamLeaveFragment();
    }
}
