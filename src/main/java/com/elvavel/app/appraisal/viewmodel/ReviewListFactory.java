/*
 * Dagger factory for QuestionnaireViewModel that keeps a provider of AppraisalRepository and
 * resolves it only when a view model is requested. Every get call creates a separate instance
 * rather than reusing one.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

public final class ReviewListFactory implements dagger.internal.Factory<QuestionnaireViewModel> {
    private final javax.inject.Provider<AppraisalRepository> provider;

    public ReviewListFactory(javax.inject.Provider<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public QuestionnaireViewModel get() {
        return newInstance(provider);
    }

    public static ReviewListFactory create(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewListFactory(provider);
    }

    /**
     * The repository passed in is whatever provider.get returns at this call; a null provider
     * throws NullPointerException.
     */
    public static QuestionnaireViewModel newInstance(javax.inject.Provider<AppraisalRepository> provider) {
        return new QuestionnaireViewModel(provider.get());
    }
}
