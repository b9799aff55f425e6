/*
 * Dagger factory that creates a ManagerReviewerSearchViewModel backed by an AppraisalRepository
 * from the held provider. The repository is fetched inside newInstance, so each get both queries
 * the provider and yields a new view model.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

public final class ReviewPresenterFactory implements dagger.internal.Factory<ManagerReviewerSearchViewModel> {
    private final javax.inject.Provider<AppraisalRepository> provider;

    public ReviewPresenterFactory(javax.inject.Provider<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ManagerReviewerSearchViewModel get() {
        return newInstance(provider);
    }

    public static ReviewPresenterFactory create(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewPresenterFactory(provider);
    }

    /**
     * Static entry point that get delegates to; callers holding a provider can build a view model
     * without a factory instance.
     */
    public static ManagerReviewerSearchViewModel newInstance(javax.inject.Provider<AppraisalRepository> provider) {
        return new ManagerReviewerSearchViewModel(provider.get());
    }
}
