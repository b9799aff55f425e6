/*
 * Static setters that each place one dependency directly into a field of a
 * CustomTableDetailActivity. No setter reads any field, so callers may run them in any order, and
 * a repeated call replaces the earlier value.
 */
package com.elvavel.app.features.userprofile.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.customtable.CustomTablesAdapter;
import com.elvavel.app.resource.BaseUrlProvider;

public final class CustomTableDetailInjector {
    public static void injectEditorField(CustomTableDetailActivity instance,
                                         CustomTablesAdapter adapter) {
        // This writes the field directly, so adapter must stay non-private and visible to this
        // package, or this class stops compiling.
        instance.adapter=adapter;
    }

    public static void injectCredentials(CustomTableDetailActivity instance,
                                         BaseUrlProvider appSettings) {
        instance.mBaseUrlProvider=appSettings;
    }

    public static void injectViewModelFactory(CustomTableDetailActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
