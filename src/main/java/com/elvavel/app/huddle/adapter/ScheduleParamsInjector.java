package com.elvavel.app.huddle.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ScheduleParamsInjector {
    /**
     * Writes helper only; a null helper is stored without checking.
     */
    public static void setParams(TaskDatesAdapter taskDatesAdapter, AppDisplayHelper appDisplayHelper) {
        taskDatesAdapter.helper = appDisplayHelper;
    }
}
