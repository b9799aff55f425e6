/*
 * Creates MyAvailableLeaveViewModel objects around a LeaveRepository. create stores the provider
 * without resolving it; each get call goes through newInstance, where the repository is fetched
 * and a fresh view model constructed.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link MyAvailableLeaveViewModel}.
 */
public final class NetworkClientFactory  implements Factory<MyAvailableLeaveViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public NetworkClientFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static NetworkClientFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new NetworkClientFactory(sourceProvider);
    }

    public static MyAvailableLeaveViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new MyAvailableLeaveViewModel(sourceProvider.get());
    }

    /**
     * Two calls give two distinct view models, sharing a repository only if the provider returns
     * the same one.
     */
    @Override
    public MyAvailableLeaveViewModel get() {
        return newInstance(sourceProvider);
    }
}
