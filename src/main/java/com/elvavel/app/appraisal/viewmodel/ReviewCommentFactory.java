/*
 * Dagger factory that builds a FeedbackViewModel from an AppraisalRepository supplied by the held
 * provider. Each get call makes a new view model and asks the provider again for the repository.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

public final class ReviewCommentFactory implements dagger.internal.Factory<FeedbackViewModel> {
    private final javax.inject.Provider<AppraisalRepository> provider;

    public ReviewCommentFactory(javax.inject.Provider<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public FeedbackViewModel get() {
        return newInstance(provider);
    }

    public static ReviewCommentFactory create(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewCommentFactory(provider);
    }

    /**
     * A null provider throws NullPointerException here before any view model is constructed.
     */
    public static FeedbackViewModel newInstance(javax.inject.Provider<AppraisalRepository> provider) {
        return new FeedbackViewModel(provider.get());
    }
}
