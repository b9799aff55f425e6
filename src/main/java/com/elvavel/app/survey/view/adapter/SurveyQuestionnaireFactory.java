/*
 * Dagger Factory that builds a SurveyQuestionnairePagerAdapter around a
 * SurveyQuestionnaireActivity taken from a held provider; get() routes through the static
 * provideInstance, so both paths construct the adapter the same way.
 */
package com.elvavel.app.survey.view.adapter;

import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity;

import dagger.internal.Factory;

/**
 * Factory for creating our pager adapter, including constructor params.
 */
public final class SurveyQuestionnaireFactory implements Factory<SurveyQuestionnairePagerAdapter> {

    private final javax.inject.Provider<SurveyQuestionnaireActivity> provider;

    public SurveyQuestionnaireFactory(javax.inject.Provider<SurveyQuestionnaireActivity> provider) {
        this.provider = provider;
    }

    public static SurveyQuestionnaireFactory create(javax.inject.Provider<SurveyQuestionnaireActivity> provider) {
        return new SurveyQuestionnaireFactory(provider);
    }

    /**
     * Fetches the activity from the provider on each call and passes it to the adapter
     * constructor, returning a new adapter every time.
     */
    public static SurveyQuestionnairePagerAdapter provideInstance(javax.inject.Provider<SurveyQuestionnaireActivity> provider) {
        return new SurveyQuestionnairePagerAdapter(provider.get());
    }

    @Override
    public SurveyQuestionnairePagerAdapter get() {
        return provideInstance(provider);
    }
}
