/*
 * Dagger factory that constructs a new AppraisalViewModel on each get, handing it the
 * AppraisalRepository returned by the held provider at that call. Nothing is cached between calls.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

public final class ReviewServiceFactory implements dagger.internal.Factory<AppraisalViewModel> {
    private final javax.inject.Provider<AppraisalRepository> provider;

    public ReviewServiceFactory(javax.inject.Provider<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public AppraisalViewModel get() {
        return newInstance(provider);
    }

    public static ReviewServiceFactory create(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewServiceFactory(provider);
    }

    /**
     * Shared by get; a null provider fails here with NullPointerException before the view model
     * exists.
     */
    public static AppraisalViewModel newInstance(javax.inject.Provider<AppraisalRepository> provider) {
        return new AppraisalViewModel(provider.get());
    }
}
