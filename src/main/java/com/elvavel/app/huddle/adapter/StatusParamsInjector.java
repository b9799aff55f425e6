package com.elvavel.app.huddle.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class StatusParamsInjector {
    /**
     * Overwrites displayHelper unconditionally; a null argument is stored as is.
     */
    public static void setParams(TeamStatsAdapter teamStatsAdapter, AppDisplayHelper appDisplayHelper) {
        teamStatsAdapter.displayHelper = appDisplayHelper;
    }
}
