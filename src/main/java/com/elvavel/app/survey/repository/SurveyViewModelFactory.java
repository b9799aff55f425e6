package com.elvavel.app.survey.repository;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;

/**
 * Factory for creating our repository, including constructor params.
 */
public final class SurveyViewModelFactory implements d_2<SurveyRepository> {

    /**
     * This field holds the ServiceFactory provider, which supplies the repository's first
     * constructor argument.
     */
    private final m.a.a<ServiceFactory> repository;
    private final m.a.a<PreferenceStore<Object>> cache;
    private final m.a.a<AppDisplayHelper> utils;

    public SurveyViewModelFactory(m.a.a<ServiceFactory> repository, m.a.a<PreferenceStore<Object>> cache, m.a.a<AppDisplayHelper> utils) {
        this.repository = repository;
        this.cache = cache;
        this.utils = utils;
    }

    public static SurveyViewModelFactory create(m.a.a<ServiceFactory> repository, m.a.a<PreferenceStore<Object>> cache, m.a.a<AppDisplayHelper> utils) {
        return new SurveyViewModelFactory(repository, cache, utils);
    }

    /**
     * Arguments are fetched left to right (service factory, preference store, helper), matching
     * SurveyRepository's constructor order; each call builds a new repository.
     */
    public static SurveyRepository provideInstance(m.a.a<ServiceFactory> repository, m.a.a<PreferenceStore<Object>> cache, m.a.a<AppDisplayHelper> idut) {
        return new SurveyRepository(repository.get(), cache.get(), idut.get());
    }

    @Override
    public SurveyRepository get() {
        return provideInstance(repository, cache, utils);
    }
}
