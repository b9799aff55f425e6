/*
 * Sets a ManagerReviewActivity's ManagerReviewerAdapter and ViewModel factory by direct
 * assignment; each call overwrites the previous value.
 */
package com.elvavel.app.features.appraisal.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.appraisal.adapter.ManagerReviewerAdapter;

public final class ManagerReviewActivityInjector {
    public static void injectViewModel(ManagerReviewActivity instance,
            ManagerReviewerAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectViewModelFactory(ManagerReviewActivity instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
