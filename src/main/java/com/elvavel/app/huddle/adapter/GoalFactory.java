package com.elvavel.app.huddle.adapter;

import i.a.d_2;

public final class GoalFactory implements d_2<HuddleListAdapter> {
    @Override
    public HuddleListAdapter get() {
        return provideInstance();
    }

    /**
     * Each call constructs a separate adapter; callers never share one through this method.
     */
    public static HuddleListAdapter provideInstance() {
        return new HuddleListAdapter();
    }
}
