package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

/**
 * Each get() builds a new view model; the repository is fetched from the provider on every call.
 */
public final class ReviewRepositoryFactory implements i.a.d_2<TodoCountViewModel> {
    private final m.a.a<AppraisalRepository> provider;

    public ReviewRepositoryFactory(m.a.a<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public TodoCountViewModel get() {
        return newInstance(provider);
    }

    /**
     * Only keeps the provider; the repository is not fetched until get() or newInstance() runs.
     */
    public static ReviewRepositoryFactory create(m.a.a<AppraisalRepository> provider) {
        return new ReviewRepositoryFactory(provider);
    }

    public static TodoCountViewModel newInstance(m.a.a<AppraisalRepository> provider) {
        return new TodoCountViewModel(provider.get());
    }
}
