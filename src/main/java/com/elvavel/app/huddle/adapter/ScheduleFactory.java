/*
 * Returns a newly built TaskDatesAdapter on every get(), and the static provideInstance does the
 * same construction directly.
 */
package com.elvavel.app.huddle.adapter;

import dagger.internal.Factory;

public final class ScheduleFactory implements Factory<TaskDatesAdapter> {
    @Override
    public TaskDatesAdapter get() {
        return provideInstance();
    }

    public static TaskDatesAdapter provideInstance() {
        return new TaskDatesAdapter();
    }
}
