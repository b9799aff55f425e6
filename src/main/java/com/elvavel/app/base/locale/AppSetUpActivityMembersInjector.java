/*
 * Static setters that hand an AppSetUpActivity its ViewModelProvider.Factory and a PreferenceStore
 * of Object, each written straight into its own field.
 */
package com.elvavel.app.base.locale;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class AppSetUpActivityMembersInjector {

    public static void injectViewModelFactory(AppSetUpActivity appSetUpActivity, ViewModelProvider.Factory viewModelFactory) {
        appSetUpActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectAppSetUpPresenter(AppSetUpActivity appSetUpActivity, PreferenceStore<Object> customPreference) {
        // The PreferenceStore goes to customPreference.
        appSetUpActivity.customPreference = customPreference;
    }
}
