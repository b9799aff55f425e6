/*
 * Builds RequestStatusViewModel instances from a LeaveRepository provider. create stores the
 * provider unresolved; get hands it to newInstance, which fetches the repository and constructs a
 * new view model on every call.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link RequestStatusViewModel}.
 */
public final class ProfileRepositoryFactory implements Factory<RequestStatusViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public ProfileRepositoryFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ProfileRepositoryFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new ProfileRepositoryFactory(sourceProvider);
    }

    /**
     * The provider is called once per view model, at construction time.
     */
    public static RequestStatusViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new RequestStatusViewModel(sourceProvider.get());
    }

    @Override
    public RequestStatusViewModel get() {
        return newInstance(sourceProvider);
    }
}
