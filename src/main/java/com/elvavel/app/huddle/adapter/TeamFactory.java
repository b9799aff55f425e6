/*
 * Produces a new HuddleSpinnerAdapter for each get() call, and the static provideInstance performs
 * the same no-argument construction.
 */
package com.elvavel.app.huddle.adapter;

import dagger.internal.Factory;

public final class TeamFactory implements Factory<HuddleSpinnerAdapter> {
    @Override
    public HuddleSpinnerAdapter get() {
        return provideInstance();
    }

    public static HuddleSpinnerAdapter provideInstance() {
        return new HuddleSpinnerAdapter();
    }
}
