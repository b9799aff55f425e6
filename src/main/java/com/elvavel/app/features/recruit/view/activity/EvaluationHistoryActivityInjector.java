/*
 * Assigns an EvaluationHistoryAdapter and a ViewModelProvider.Factory to two separate fields of an
 * EvaluationHistoryActivity, so the setters can be called in either order.
 */
package com.elvavel.app.features.recruit.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.recruit.adapter.EvaluationHistoryAdapter;

public final class EvaluationHistoryActivityInjector {
    public static void injectViewModel(EvaluationHistoryActivity instance, EvaluationHistoryAdapter evaluationHistoryAdapter) {
        instance.evaluationHistoryAdapter = evaluationHistoryAdapter;
    }

    public static void injectViewModelFactory(EvaluationHistoryActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
