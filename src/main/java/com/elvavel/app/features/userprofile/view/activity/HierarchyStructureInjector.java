/*
 * Static setters that give a HierarchyStructureActivity its store, its ReporteeAdapter and its
 * view model factory, each written to a separate field. Arguments are stored as passed, with no
 * null check.
 */
package com.elvavel.app.features.userprofile.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.ReporteeAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class HierarchyStructureInjector {
    public static void injectResultHandler(HierarchyStructureActivity instance,
                                           PreferenceStore<Object> contentStore) {
        instance.contentStore=contentStore;
    }

    public static void injectPresenter(HierarchyStructureActivity instance,
                                       ReporteeAdapter hierarchyAdapter) {
        // The ReporteeAdapter goes into mHierarchyStructureViewAdapter, even though the method is
        // named injectPresenter.
        instance.mHierarchyStructureViewAdapter=hierarchyAdapter;
    }

    public static void injectViewModelFactory(HierarchyStructureActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
