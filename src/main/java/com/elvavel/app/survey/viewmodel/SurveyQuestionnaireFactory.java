/*
 * Dagger Factory that produces a SurveyListViewModel from a held SurveyRepository provider; get()
 * calls the static provideInstance, which resolves the repository and constructs the view model.
 */
package com.elvavel.app.survey.viewmodel;

import com.elvavel.app.survey.repository.SurveyRepository;

import dagger.internal.Factory;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyQuestionnaireFactory implements Factory<SurveyListViewModel> {

    private final javax.inject.Provider<SurveyRepository> provider;

    public SurveyQuestionnaireFactory(javax.inject.Provider<SurveyRepository> provider) {
        this.provider = provider;
    }

    public static SurveyQuestionnaireFactory create(javax.inject.Provider<SurveyRepository> provider) {
        return new SurveyQuestionnaireFactory(provider);
    }

    /**
     * Builds the list view model from provider.get(); if the provider returns null, that null goes
     * straight to the constructor.
     */
    public static SurveyListViewModel provideInstance(javax.inject.Provider<SurveyRepository> provider) {
        return new SurveyListViewModel(provider.get());
    }

    @Override
    public SurveyListViewModel get() {
        return provideInstance(provider);
    }
}
