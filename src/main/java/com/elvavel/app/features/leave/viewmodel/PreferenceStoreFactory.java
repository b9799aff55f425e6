/*
 * Provides LeaveDetailViewModel objects, each built with a LeaveRepository from the held provider;
 * create wraps the provider, and get calls newInstance, which resolves it and constructs the view
 * model.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link LeaveDetailViewModel}.
 */
public final class PreferenceStoreFactory implements Factory<LeaveDetailViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public PreferenceStoreFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static PreferenceStoreFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new PreferenceStoreFactory(sourceProvider);
    }

    /**
     * Resolution happens here, so a failing provider surfaces on get, not on create.
     */
    public static LeaveDetailViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new LeaveDetailViewModel(sourceProvider.get());
    }

    @Override
    public LeaveDetailViewModel get() {
        return newInstance(sourceProvider);
    }

}
