package com.elvavel.app.features.recruit.view.activity;

import com.elvavel.app.recruit.adapter.CompetencyReportAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

/**
 * Fills three independent fields of EvaluationHistoryDetailActivity. There is no viewModelFactory
 * setter here.
 */
public final class EvaluationHistoryDetailActivityInjector {
    /**
     * The CompetencyReportAdapter is stored in adapter.
     */
    public static void injectViewModel(EvaluationHistoryDetailActivity instance, CompetencyReportAdapter viewModel) {
        instance.adapter = viewModel;
    }

    /**
     * The BaseUrlProvider is stored in baseUrlProvider.
     */
    public static void injectDetailProvider(EvaluationHistoryDetailActivity instance, BaseUrlProvider detailProvider) {
        instance.baseUrlProvider = detailProvider;
    }

    /**
     * The PreferenceStore goes into preferenceStore.
     */
    public static void injectMessageDispatcher(EvaluationHistoryDetailActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.preferenceStore = messageDispatcher;
    }
}
