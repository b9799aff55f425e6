/*
 * Static setters that write injected values straight into AnnoucementCommentActivity fields; each
 * method writes a different field, so the order of calls does not matter.
 */
package com.elvavel.app.features.announcement.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class AnnoucementCommentActivityMembersInjector {

    public static void injectViewModelFactory(AnnoucementCommentActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the PreferenceStore in customPreference; no adapter is involved.
     */
    public static void injectAdapter(AnnoucementCommentActivity instance,
                                              PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

}
