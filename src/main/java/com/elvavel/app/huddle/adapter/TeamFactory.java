package com.elvavel.app.huddle.adapter;

import i.a.d_2;

public final class TeamFactory implements d_2<HuddleSpinnerAdapter> {
    @Override
    public HuddleSpinnerAdapter get() {
        return provideInstance();
    }

    /**
     * Every call yields a new spinner adapter; nothing is reused here.
     */
    public static HuddleSpinnerAdapter provideInstance() {
        return new HuddleSpinnerAdapter();
    }
}
