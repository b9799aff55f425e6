/*
 * Supplies LeaveRequestDetailsViewModel instances, which need no dependencies, so the factory
 * holds no state and one shared instance serves all callers.
 */
package com.elvavel.app.features.leave.viewmodel;

import dagger.internal.Factory;

/**
 * Factory for the {@link LeaveRequestDetailsViewModel}.
 */
public final class DiskStoreFactory implements Factory<LeaveRequestDetailsViewModel> {

    private static final DiskStoreFactory INSTANCE = new DiskStoreFactory();

    public static DiskStoreFactory getInstance() {
        return INSTANCE;
    }

    public static LeaveRequestDetailsViewModel newInstance() {
        return new LeaveRequestDetailsViewModel();
    }

    /**
     * Returns a new view model on each call.
     */
    @Override
    public LeaveRequestDetailsViewModel get() {
        return newInstance();
    }

}
