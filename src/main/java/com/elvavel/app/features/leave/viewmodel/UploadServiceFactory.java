/*
 * Supplies TeamLeaveTimelineViewModel instances, each constructed with a LeaveRepository. The
 * factory holds only the provider; get calls newInstance, which resolves the repository and builds
 * a new view model on every call.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link TeamLeaveTimelineViewModel}.
 */
public final class UploadServiceFactory implements Factory<TeamLeaveTimelineViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public UploadServiceFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static UploadServiceFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new UploadServiceFactory(sourceProvider);
    }

    /**
     * Takes the provider, not the repository, so resolution waits until a view model is requested.
     */
    public static TeamLeaveTimelineViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new TeamLeaveTimelineViewModel(sourceProvider.get());
    }

    @Override
    public TeamLeaveTimelineViewModel get() {
        return newInstance(sourceProvider);
    }
}
