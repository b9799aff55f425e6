/*
 * Fills four fields of a DocumentDetailActivity through separate static setters, one dependency
 * per call. Each setter stores its argument as given, null included. None reads another field, so
 * the order of calls does not matter.
 */
package com.elvavel.app.features.userprofile.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class DocumentDetailInjector {
    public static void injectBaseDependency(DocumentDetailActivity instance,
                                            AccessRightsChecker preferenceStore) {
        // The AccessRightsChecker argument is held in preferenceStore, so read that field as an
        // AccessRightsChecker.
        instance.preferenceStore=preferenceStore;
    }

    /**
     * The AppDisplayHelper is stored in helper.
     */
    public static void injectLoader(DocumentDetailActivity instance, AppDisplayHelper helper) {
        instance.helper=helper;
    }

    public static void injectCredentials(DocumentDetailActivity instance,
                                         BaseUrlProvider appSettings) {
        // The BaseUrlProvider is stored in mBaseUrlProvider unchanged; calling again swaps in the
        // new provider.
        instance.mBaseUrlProvider=appSettings;
    }

    public static void injectViewModelFactory(DocumentDetailActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
