package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.repository.AppraisalRepository;

/**
 * Each get() builds a new view model; the repository is fetched from the provider on every call.
 */
public final class ReviewListFactory implements i.a.d_2<QuestionnaireViewModel> {
    private final m.a.a<AppraisalRepository> provider;

    public ReviewListFactory(m.a.a<AppraisalRepository> provider) {
        this.provider = provider;
    }

    @Override
    public QuestionnaireViewModel get() {
        return newInstance(provider);
    }

    /**
     * Only keeps the provider; the repository is not fetched until get() or newInstance() runs.
     */
    public static ReviewListFactory create(m.a.a<AppraisalRepository> provider) {
        return new ReviewListFactory(provider);
    }

    public static QuestionnaireViewModel newInstance(m.a.a<AppraisalRepository> provider) {
        return new QuestionnaireViewModel(provider.get());
    }
}
