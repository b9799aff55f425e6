package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

/**
 * Each get() builds a new view model; the repository is fetched from the provider on every call.
 */
public final class ReviewSettingsFactory implements i.a.d_2<ReviewerListViewModel> {
    private final m.a.a<AppraisalRepository> provider;

    public ReviewSettingsFactory(m.a.a<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ReviewerListViewModel get() {
        return newInstance(provider);
    }

    /**
     * Only keeps the provider; the repository is not fetched until get() or newInstance() runs.
     */
    public static ReviewSettingsFactory create(m.a.a<AppraisalRepository> provider) {
        return new ReviewSettingsFactory(provider);
    }

    public static ReviewerListViewModel newInstance(m.a.a<AppraisalRepository> provider) {
        return new ReviewerListViewModel(provider.get());
    }
}
