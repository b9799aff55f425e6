package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

public final class ReviewRepositoryFactory implements dagger.internal.Factory<TodoCountViewModel> {
    private final javax.inject.Provider<AppraisalRepository> provider;

    public ReviewRepositoryFactory(javax.inject.Provider<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public TodoCountViewModel get() {
        return newInstance(provider);
    }

    public static ReviewRepositoryFactory create(javax.inject.Provider<AppraisalRepository> provider) {
        return new ReviewRepositoryFactory(provider);
    }

    /**
     * Receives the provider rather than the repository, so the lookup happens here; a null
     * provider throws NullPointerException.
     */
    public static TodoCountViewModel newInstance(javax.inject.Provider<AppraisalRepository> provider) {
        return new TodoCountViewModel(provider.get());
    }
}
