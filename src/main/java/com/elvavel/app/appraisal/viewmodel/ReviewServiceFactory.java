package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

/**
 * Each get() builds a new view model around whatever repository the provider returns at that
 * moment.
 */
public final class ReviewServiceFactory implements i.a.d_2<AppraisalViewModel> {
    private final m.a.a<AppraisalRepository> provider;

    public ReviewServiceFactory(m.a.a<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public AppraisalViewModel get() {
        return newInstance(provider);
    }

    /**
     * Only keeps the provider; the repository is not fetched until get() or newInstance() runs.
     */
    public static ReviewServiceFactory create(m.a.a<AppraisalRepository> provider) {
        return new ReviewServiceFactory(provider);
    }

    public static AppraisalViewModel newInstance(m.a.a<AppraisalRepository> provider) {
        return new AppraisalViewModel(provider.get());
    }
}
