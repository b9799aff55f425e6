package com.elvavel.app.huddle.adapter;

import i.a.d_2;

public final class TaskFactory implements d_2<CheckInListAdapter> {
    @Override
    public CheckInListAdapter get() {
        return provideInstance();
    }

    /**
     * Builds a new adapter on every call; get() shares no instance.
     */
    public static CheckInListAdapter provideInstance() {
        return new CheckInListAdapter();
    }
}
