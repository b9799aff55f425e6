/*
 * Factory for CheckInOutAdapter with no inputs; get() forwards to create(), which builds a new
 * adapter on every call.
 */
package com.elvavel.app.attendance.adapter;

import dagger.internal.Factory;

public final class FragmentTargetModule implements Factory<CheckInOutAdapter> {

    public static CheckInOutAdapter create() {

        return new CheckInOutAdapter();
    }

    @Override
    public CheckInOutAdapter get() {
        return create();
    }
}
