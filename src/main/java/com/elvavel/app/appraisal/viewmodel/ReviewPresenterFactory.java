package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

/**
 * Each get() builds a new view model around whatever repository the provider returns at call time.
 */
public final class ReviewPresenterFactory implements i.a.d_2<ManagerReviewerSearchViewModel> {
    private final m.a.a<AppraisalRepository> provider;

    public ReviewPresenterFactory(m.a.a<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ManagerReviewerSearchViewModel get() {
        return newInstance(provider);
    }

    /**
     * Only keeps the provider; the repository is not fetched until get() or newInstance() runs.
     */
    public static ReviewPresenterFactory create(m.a.a<AppraisalRepository> provider) {
        return new ReviewPresenterFactory(provider);
    }

    public static ManagerReviewerSearchViewModel newInstance(m.a.a<AppraisalRepository> provider) {
        return new ManagerReviewerSearchViewModel(provider.get());
    }
}
