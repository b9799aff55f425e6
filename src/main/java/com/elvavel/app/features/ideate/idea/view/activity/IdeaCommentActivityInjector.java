/*
 * Two static setters give an IdeaCommentActivity its PreferenceStore and view-model factory by
 * direct assignment; either may be called first, and a repeat call replaces the earlier value.
 */
package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class IdeaCommentActivityInjector {
    public static void injectAndroidInjector(IdeaCommentActivity instance, PreferenceStore<Object> androidInjector) {
        instance.customPreference = androidInjector;
    }

    public static void injectViewModelFactory(IdeaCommentActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
