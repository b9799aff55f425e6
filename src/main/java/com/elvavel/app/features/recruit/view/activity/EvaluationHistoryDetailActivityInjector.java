/*
 * Wires an EvaluationHistoryDetailActivity with a CompetencyReportAdapter, a BaseUrlProvider and a
 * PreferenceStore<Object>, one field per static method; none of the three checks its argument, and
 * repeating a call replaces the earlier value.
 */
package com.elvavel.app.features.recruit.view.activity;

import com.elvavel.app.recruit.adapter.CompetencyReportAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class EvaluationHistoryDetailActivityInjector {
    /**
     * The CompetencyReportAdapter is stored in adapter.
     */
    public static void injectViewModel(EvaluationHistoryDetailActivity instance, CompetencyReportAdapter adapter) {
        instance.adapter = adapter;
    }

    /**
     * The provider is stored in baseUrlProvider.
     */
    public static void injectDetailProvider(EvaluationHistoryDetailActivity instance, BaseUrlProvider baseUrlProvider) {
        instance.baseUrlProvider = baseUrlProvider;
    }

    public static void injectMessageDispatcher(EvaluationHistoryDetailActivity instance, PreferenceStore<Object> preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }
}
