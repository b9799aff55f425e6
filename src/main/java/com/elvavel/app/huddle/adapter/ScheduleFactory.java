package com.elvavel.app.huddle.adapter;

import i.a.d_2;

public final class ScheduleFactory implements d_2<TaskDatesAdapter> {
    @Override
    public TaskDatesAdapter get() {
        return provideInstance();
    }

    /**
     * Constructs a new adapter per call; get() adds no caching.
     */
    public static TaskDatesAdapter provideInstance() {
        return new TaskDatesAdapter();
    }
}
