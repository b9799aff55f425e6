package com.elvavel.app.attendance.adapter;

import i.a.d_2;

public final class FragmentTargetModule implements d_2<CheckInOutAdapter> {

    /**
     * Each call returns a new adapter; FragmentTargetInjector.injectUtils sets its helper
     * separately.
     */
    public static CheckInOutAdapter create() {

        return new CheckInOutAdapter();
    }

    @Override
    public CheckInOutAdapter get() {
        return null;
    }
}
