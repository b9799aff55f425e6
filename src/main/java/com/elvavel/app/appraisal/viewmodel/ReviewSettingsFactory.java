/*
 * Dagger factory for ReviewerListViewModel: it stores an AppraisalRepository provider and, on
 * every get, pulls a repository from it and constructs a new view model. Instances are never
 * reused.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

public final class ReviewSettingsFactory implements dagger.internal.Factory<ReviewerListViewModel> {
    private final javax.inject.Provider<AppraisalRepository> provider;

    public ReviewSettingsFactory(javax.inject.Provider<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ReviewerListViewModel get() {
        return newInstance(provider);
    }

    public static ReviewSettingsFactory create(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewSettingsFactory(provider);
    }

    /**
     * Resolves the repository at call time; passing a null provider throws NullPointerException.
     */
    public static ReviewerListViewModel newInstance(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewerListViewModel(provider.get());
    }
}
