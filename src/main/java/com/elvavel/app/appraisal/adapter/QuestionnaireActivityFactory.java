package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity;

/**
 * Each get() builds a new adapter; nothing here caches or shares an instance between calls.
 */
public final class QuestionnaireActivityFactory implements i.a.d_2<AppraisalQuestionnaireAdapter> {
    private final m.a.a<AppraisalQuestionnaireActivity> provider;

    public QuestionnaireActivityFactory(m.a.a<AppraisalQuestionnaireActivity> provider) {
        this.provider = provider;
    }

    public static QuestionnaireActivityFactory create(m.a.a<AppraisalQuestionnaireActivity> provider) {
        return new QuestionnaireActivityFactory(provider);
    }

    /**
     * The activity is fetched from the provider at build time; create() only keeps the provider
     * and fetches nothing.
     */
    public static AppraisalQuestionnaireAdapter newInstance(m.a.a<AppraisalQuestionnaireActivity> provider) {
        return new AppraisalQuestionnaireAdapter(provider.get());
    }

    @Override
    public AppraisalQuestionnaireAdapter get() {
        return newInstance(provider);
    }
}
