package com.elvavel.app.huddle.adapter;

import i.a.d_2;

public final class CommentFactory implements d_2<HuddleUserCheckInAdapter> {
    @Override
    public HuddleUserCheckInAdapter get() {
        return provideInstance();
    }

    /**
     * Returns a fresh adapter on each call; no instance is cached here.
     */
    public static HuddleUserCheckInAdapter provideInstance() {
        return new HuddleUserCheckInAdapter();
    }
}
