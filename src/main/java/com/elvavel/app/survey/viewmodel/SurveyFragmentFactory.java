package com.elvavel.app.survey.viewmodel;

import com.elvavel.app.survey.repository.SurveyRepository;

import i.a.d_2;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyFragmentFactory implements d_2<SurveyActionViewModel> {

    /**
     * Resolved per get(), not at construction, so creating the factory does not touch the
     * repository.
     */
    private final m.a.a<SurveyRepository> provider;

    public SurveyFragmentFactory(m.a.a<SurveyRepository> provider) {
        this.provider = provider;
    }

    public static SurveyFragmentFactory create(m.a.a<SurveyRepository> provider) {
        return new SurveyFragmentFactory(provider);
    }

    /**
     * A new SurveyActionViewModel on every call.
     */
    public static SurveyActionViewModel provideInstance(m.a.a<SurveyRepository> provider) {
        return new SurveyActionViewModel(provider.get());
    }

    @Override
    public SurveyActionViewModel get() {
        return provideInstance(provider);
    }
}
