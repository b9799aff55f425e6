/*
 * Hands out a new HuddleListAdapter on every get() call, and the static provideInstance does the
 * same construction without a factory object.
 */
package com.elvavel.app.huddle.adapter;

import dagger.internal.Factory;

public final class GoalFactory implements Factory<HuddleListAdapter> {
    @Override
    public HuddleListAdapter get() {
        return provideInstance();
    }

    public static HuddleListAdapter provideInstance() {
        return new HuddleListAdapter();
    }
}
