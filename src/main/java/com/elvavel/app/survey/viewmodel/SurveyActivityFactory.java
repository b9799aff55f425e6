package com.elvavel.app.survey.viewmodel;

import com.elvavel.app.survey.repository.SurveyRepository;

import i.a.d_2;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyActivityFactory implements d_2<SurveyQuestionnaireViewModel> {

    /**
     * Builds SurveyQuestionnaireViewModel; the repository is fetched only inside get().
     */
    private final m.a.a<SurveyRepository> provider;

    public SurveyActivityFactory(m.a.a<SurveyRepository> provider) {
        this.provider = provider;
    }

    public static SurveyActivityFactory create(m.a.a<SurveyRepository> provider) {
        return new SurveyActivityFactory(provider);
    }

    /**
     * A new SurveyQuestionnaireViewModel on every call.
     */
    public static SurveyQuestionnaireViewModel provideInstance(m.a.a<SurveyRepository> provider) {
        return new SurveyQuestionnaireViewModel(provider.get());
    }

    @Override
    public SurveyQuestionnaireViewModel get() {
        return provideInstance(provider);
    }
}
