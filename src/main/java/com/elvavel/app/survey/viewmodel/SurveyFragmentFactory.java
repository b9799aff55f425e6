/*
 * Dagger Factory that produces a SurveyActionViewModel from a held SurveyRepository provider;
 * get() calls the static provideInstance, which resolves the repository and constructs the view
 * model.
 */
package com.elvavel.app.survey.viewmodel;

import com.elvavel.app.survey.repository.SurveyRepository;

import dagger.internal.Factory;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyFragmentFactory implements Factory<SurveyActionViewModel> {

    private final javax.inject.Provider<SurveyRepository> provider;

    public SurveyFragmentFactory(javax.inject.Provider<SurveyRepository> provider) {
        this.provider = provider;
    }

    public static SurveyFragmentFactory create(javax.inject.Provider<SurveyRepository> provider) {
        return new SurveyFragmentFactory(provider);
    }

    public static SurveyActionViewModel provideInstance(javax.inject.Provider<SurveyRepository> provider) {
        return new SurveyActionViewModel(provider.get());
    }

    /**
     * Each call yields a separate SurveyActionViewModel; the factory itself keeps only the
     * provider.
     */
    @Override
    public SurveyActionViewModel get() {
        return provideInstance(provider);
    }
}
