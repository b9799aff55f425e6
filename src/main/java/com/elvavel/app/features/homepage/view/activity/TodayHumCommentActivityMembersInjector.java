/*
 * Gives a TodayHumCommentActivity its PreferenceStore and ViewModelProvider.Factory through two
 * independent static setters; neither checks for null, and a repeat call keeps only the latest
 * value.
 */
package com.elvavel.app.features.homepage.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class TodayHumCommentActivityMembersInjector {

    public static void injectEventBus(TodayHumCommentActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    public static void injectViewModelFactory(TodayHumCommentActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
