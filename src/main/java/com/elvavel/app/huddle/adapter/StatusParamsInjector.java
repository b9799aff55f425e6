package com.elvavel.app.huddle.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class StatusParamsInjector {
    /**
     * Overwrites helper unconditionally; a null argument is stored as is.
     */
    public static void setParams(TeamStatsAdapter teamStatsAdapter, AppDisplayHelper appDisplayHelper) {
        teamStatsAdapter.helper = appDisplayHelper;
    }
}
