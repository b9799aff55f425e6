/*
 * Stores a PreferenceStore<Object> in customPreference and a ViewModelProvider.Factory in
 * viewModelFactory of a RecruitCommentActivity; each setter is a plain assignment without a null
 * check.
 */
package com.elvavel.app.features.recruit.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class RecruitCommentActivityInjector {
    public static void injectMessageDispatcher(RecruitCommentActivity instance, PreferenceStore<Object> preferenceStore) {
        instance.customPreference = preferenceStore;
    }

    public static void injectViewModelFactory(RecruitCommentActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
