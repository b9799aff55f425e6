package com.elvavel.app.survey.viewmodel;

import com.elvavel.app.survey.repository.SurveyRepository;

import i.a.d_2;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyQuestionnaireFactory implements d_2<SurveyListViewModel> {

    /**
     * A class with the same simple name exists in survey.view.adapter; this one builds
     * SurveyListViewModel, so imports must name the package.
     */
    private final m.a.a<SurveyRepository> provider;

    public SurveyQuestionnaireFactory(m.a.a<SurveyRepository> provider) {
        this.provider = provider;
    }

    public static SurveyQuestionnaireFactory create(m.a.a<SurveyRepository> provider) {
        return new SurveyQuestionnaireFactory(provider);
    }

    /**
     * A new view model per call, built on whatever provider.get() returns.
     */
    public static SurveyListViewModel provideInstance(m.a.a<SurveyRepository> provider) {
        return new SurveyListViewModel(provider.get());
    }

    @Override
    public SurveyListViewModel get() {
        return provideInstance(provider);
    }
}
