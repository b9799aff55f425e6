/*
 * Supplies TeamLeaveListViewModel instances, each built with a LeaveRepository. Only the provider
 * is held; get delegates to newInstance, which resolves the repository and creates a new view
 * model each time.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link TeamLeaveListViewModel}.
 */
public final class ReminderSchedulerFactory implements Factory<TeamLeaveListViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public ReminderSchedulerFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ReminderSchedulerFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new ReminderSchedulerFactory(sourceProvider);
    }

    /**
     * Because the provider is passed in, the repository is fetched only when a view model is
     * needed.
     */
    public static TeamLeaveListViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new TeamLeaveListViewModel(sourceProvider.get());
    }

    @Override
    public TeamLeaveListViewModel get() {
        return newInstance(sourceProvider);
    }

}
