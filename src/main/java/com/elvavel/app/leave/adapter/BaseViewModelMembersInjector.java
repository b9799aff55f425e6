/*
 * Assigns injected values straight to package-visible fields of an existing RequestStatusAdapter,
 * one field per method, with no null checks; injectLogger sets helper and injectCache sets
 * customPreference.
 */
package com.elvavel.app.leave.adapter;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Injects the members of the {@link RequestStatusAdapter}.
 */
public final class BaseViewModelMembersInjector {
    public static void injectViewModelFactory(RequestStatusAdapter instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectLogger(RequestStatusAdapter instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }

    public static void injectCache(RequestStatusAdapter instance, PreferenceStore<Object> preferenceStore) {
        instance.customPreference = preferenceStore;
    }
}
