/*
 * Creates LeaveTimelineViewModel instances around a LeaveRepository. create keeps the provider
 * without calling it; each get goes through newInstance, which resolves the repository and returns
 * a fresh view model.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link LeaveTimelineViewModel}.
 */
public final class SearchRepositoryFactory implements Factory<LeaveTimelineViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public SearchRepositoryFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SearchRepositoryFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new SearchRepositoryFactory(sourceProvider);
    }

    /**
     * An exception from the provider propagates from here and no view model is made.
     */
    public static LeaveTimelineViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new LeaveTimelineViewModel(sourceProvider.get());
    }

    @Override
    public LeaveTimelineViewModel get() {
        return newInstance(sourceProvider);
    }
}
