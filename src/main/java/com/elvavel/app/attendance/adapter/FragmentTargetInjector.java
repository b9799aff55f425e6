/*
 * Static setter that assigns an AppDisplayHelper to the helper field of a given CheckInOutAdapter,
 * replacing any earlier value.
 */
package com.elvavel.app.attendance.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class FragmentTargetInjector {
    public static void injectUtils(CheckInOutAdapter checkInOutAdapter, AppDisplayHelper appDisplayHelper) {
        checkInOutAdapter.helper = appDisplayHelper;
    }
}
