/*
 * Produces a new CheckInListAdapter for each get() call, and the static provideInstance performs
 * the same no-argument construction.
 */
package com.elvavel.app.huddle.adapter;

import dagger.internal.Factory;

public final class TaskFactory implements Factory<CheckInListAdapter> {
    @Override
    public CheckInListAdapter get() {
        return provideInstance();
    }

    public static CheckInListAdapter provideInstance() {
        return new CheckInListAdapter();
    }
}
