/*
 * Dagger Factory that assembles a SurveyRepository from three held providers, for a
 * ServiceFactory, an object PreferenceStore and an AppDisplayHelper; get() forwards them to the
 * static provideInstance, which resolves each one and calls the constructor.
 */
package com.elvavel.app.survey.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

/**
 * Factory for creating our repository, including constructor params.
 */
public final class SurveyViewModelFactory implements Factory<SurveyRepository> {

    /**
     * Supplies the ServiceFactory passed first to the SurveyRepository constructor.
     */
    private final javax.inject.Provider<ServiceFactory> repository;
    /**
     * Supplies the PreferenceStore passed second.
     */
    private final javax.inject.Provider<PreferenceStore<Object>> cache;
    /**
     * Supplies the AppDisplayHelper passed third.
     */
    private final javax.inject.Provider<AppDisplayHelper> utils;

    public SurveyViewModelFactory(javax.inject.Provider<ServiceFactory> repository, javax.inject.Provider<PreferenceStore<Object>> cache, javax.inject.Provider<AppDisplayHelper> utils) {
        this.repository = repository;
        this.cache = cache;
        this.utils = utils;
    }

    public static SurveyViewModelFactory create(javax.inject.Provider<ServiceFactory> repository, javax.inject.Provider<PreferenceStore<Object>> cache, javax.inject.Provider<AppDisplayHelper> utils) {
        return new SurveyViewModelFactory(repository, cache, utils);
    }

    /**
     * Resolves the providers in argument order, ServiceFactory, then PreferenceStore, then
     * AppDisplayHelper, and builds a fresh repository on each call.
     */
    public static SurveyRepository provideInstance(javax.inject.Provider<ServiceFactory> repository, javax.inject.Provider<PreferenceStore<Object>> cache, javax.inject.Provider<AppDisplayHelper> utils) {
        return new SurveyRepository(repository.get(), cache.get(), utils.get());
    }

    @Override
    public SurveyRepository get() {
        return provideInstance(repository, cache, utils);
    }
}
