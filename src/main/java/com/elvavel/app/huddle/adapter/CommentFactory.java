/*
 * Supplies HuddleUserCheckInAdapter objects through the Factory interface, building a new adapter
 * with no arguments on every request.
 */
package com.elvavel.app.huddle.adapter;

import dagger.internal.Factory;

public final class CommentFactory implements Factory<HuddleUserCheckInAdapter> {
    @Override
    public HuddleUserCheckInAdapter get() {
        // Each call builds a new adapter, because nothing is cached between calls.
        return provideInstance();
    }

    public static HuddleUserCheckInAdapter provideInstance() {
        return new HuddleUserCheckInAdapter();
    }
}
