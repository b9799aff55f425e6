/*
 * Two static setters assign a JobDetailActivity's PreferenceStore and view-model factory; each
 * call overwrites its field.
 */
package com.elvavel.app.features.jobs.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class JobDetailActivityInjector {
    /**
     * The PreferenceStore is kept in sharedState.
     */
    public static void injectAndroidInjector(JobDetailActivity instance, PreferenceStore<Object> preferenceStore) {
        instance.sharedState = preferenceStore;
    }

    public static void injectViewModelFactory(JobDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
