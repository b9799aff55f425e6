package com.elvavel.app.survey.view.adapter;

import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity;

import i.a.d_2;

/**
 * Factory for creating our pager adapter, including constructor params.
 */
public final class SurveyQuestionnaireFactory implements d_2<SurveyQuestionnairePagerAdapter> {

    /**
     * The activity the pager adapter is built around; it is fetched only when get() runs.
     */
    private final m.a.a<SurveyQuestionnaireActivity> provider;

    public SurveyQuestionnaireFactory(m.a.a<SurveyQuestionnaireActivity> provider) {
        this.provider = provider;
    }

    public static SurveyQuestionnaireFactory create(m.a.a<SurveyQuestionnaireActivity> provider) {
        return new SurveyQuestionnaireFactory(provider);
    }

    /**
     * Each call builds a new pager adapter, handing it the activity from provider.get().
     */
    public static SurveyQuestionnairePagerAdapter provideInstance(m.a.a<SurveyQuestionnaireActivity> provider) {
        return new SurveyQuestionnairePagerAdapter(provider.get());
    }

    @Override
    public SurveyQuestionnairePagerAdapter get() {
        return provideInstance(provider);
    }
}
