/*
 * Supplies LeaveActivityLogAdapter instances, which need no dependencies at construction; get
 * delegates to create, so each call returns a new adapter.
 */
package com.elvavel.app.leave.adapter;

import dagger.internal.Factory;

/**
 * Factory for the {@link LeaveActivityLogAdapter}.
 */
public final class SessionStoreFactory implements Factory<LeaveActivityLogAdapter> {

    public static LeaveActivityLogAdapter create() {
        return new LeaveActivityLogAdapter();
    }

    @Override
    public LeaveActivityLogAdapter get() {
        return create();
    }
}
