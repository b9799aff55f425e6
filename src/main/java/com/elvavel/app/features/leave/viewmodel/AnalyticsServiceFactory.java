/*
 * Supplies LeaveRequestViewModel instances for Dagger, each built around a LeaveRepository from
 * the stored provider. create only wraps the provider; get delegates to newInstance, which calls
 * the provider and constructs a new view model on every call.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link LeaveRequestViewModel}.
 */
public final class AnalyticsServiceFactory implements Factory<LeaveRequestViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public AnalyticsServiceFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static AnalyticsServiceFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new AnalyticsServiceFactory(sourceProvider);
    }

    /**
     * The repository is resolved here, when a view model is built, not when the factory is
     * created.
     */
    public static LeaveRequestViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new LeaveRequestViewModel(sourceProvider.get());
    }

    @Override
    public LeaveRequestViewModel get() {
        return newInstance(sourceProvider);
    }
}
