package com.elvavel.app.huddle.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class TaskDelegateInjector {
    /**
     * Only assigns helper, replacing any earlier value, null included.
     */
    public static void setDelegate(CheckInListAdapter checkInListAdapter, AppDisplayHelper appDisplayHelper) {
        checkInListAdapter.helper = appDisplayHelper;
    }
}
