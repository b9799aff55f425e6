/*
 * Dagger factory for AppraisalQuestionnaireAdapter that holds a provider of the questionnaire
 * activity, resolves it anew on each get, and passes the result to the adapter constructor.
 */
package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity;

public final class QuestionnaireActivityFactory implements dagger.internal.Factory<AppraisalQuestionnaireAdapter> {
    private final javax.inject.Provider<AppraisalQuestionnaireActivity> provider;

    public QuestionnaireActivityFactory(javax.inject.Provider<AppraisalQuestionnaireActivity> provider) {
        this.provider = provider;
    }

    public static QuestionnaireActivityFactory create(javax.inject.Provider<AppraisalQuestionnaireActivity> provider) {
        return new QuestionnaireActivityFactory(provider);
    }

    /**
     * Takes the provider rather than the activity, so the lookup happens here; a null provider
     * throws NullPointerException before the adapter is built.
     */
    public static AppraisalQuestionnaireAdapter newInstance(javax.inject.Provider<AppraisalQuestionnaireActivity> provider) {
        return new AppraisalQuestionnaireAdapter(provider.get());
    }

    @Override
    public AppraisalQuestionnaireAdapter get() {
        return newInstance(provider);
    }
}
