/*
 * Dagger Factory that produces a SurveyQuestionnaireViewModel from a held SurveyRepository
 * provider; get() calls the static provideInstance, which resolves the repository and constructs
 * the view model.
 */
package com.elvavel.app.survey.viewmodel;

import com.elvavel.app.survey.repository.SurveyRepository;

import dagger.internal.Factory;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyActivityFactory implements Factory<SurveyQuestionnaireViewModel> {

    private final javax.inject.Provider<SurveyRepository> provider;

    public SurveyActivityFactory(javax.inject.Provider<SurveyRepository> provider) {
        this.provider = provider;
    }

    public static SurveyActivityFactory create(javax.inject.Provider<SurveyRepository> provider) {
        return new SurveyActivityFactory(provider);
    }

    /**
     * Resolves the repository anew on each call, so this factory keeps no view model or repository
     * reference.
     */
    public static SurveyQuestionnaireViewModel provideInstance(javax.inject.Provider<SurveyRepository> provider) {
        return new SurveyQuestionnaireViewModel(provider.get());
    }

    @Override
    public SurveyQuestionnaireViewModel get() {
        return provideInstance(provider);
    }
}
