/*
 * Supplies LeaveActivityLogViewModel instances for Dagger, each wrapping a LeaveRepository. The
 * factory keeps only the provider; get passes it to newInstance, which resolves the repository and
 * constructs a new view model every time.
 */
package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import dagger.internal.Factory;

/**
 * Factory for the {@link LeaveActivityLogViewModel}.
 */
public final class ImageCacheFactory implements Factory<LeaveActivityLogViewModel> {

    private final javax.inject.Provider<LeaveRepository> sourceProvider;

    public ImageCacheFactory(javax.inject.Provider<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ImageCacheFactory create(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new ImageCacheFactory(sourceProvider);
    }

    /**
     * Takes the provider rather than the repository, and calls it once per view model.
     */
    public static LeaveActivityLogViewModel newInstance(javax.inject.Provider<LeaveRepository> sourceProvider) {
        return new LeaveActivityLogViewModel(sourceProvider.get());
    }

    @Override
    public LeaveActivityLogViewModel get() {
        return newInstance(sourceProvider);
    }
}
