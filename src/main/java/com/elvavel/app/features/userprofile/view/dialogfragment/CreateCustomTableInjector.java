/*
 * Static setters that give a CreateCustomTableDialogFragment a CustomTableAdapter, a
 * PreferenceStore, a BaseUrlProvider, a FileUtils and a view model factory, each in its own field.
 * Every setter stores its argument unchecked and touches no other field, so the calls can run in
 * any order and each overwrites an earlier value.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class CreateCustomTableInjector {
    public static void injectEditorState(CreateCustomTableDialogFragment instance,
                                         CustomTableAdapter adapter) {
        // The adapter is stored by reference, so the dialog uses the same CustomTableAdapter
        // instance the caller passed.
        instance.adapter=adapter;
    }

    public static void injectResultHandler(CreateCustomTableDialogFragment instance,
                                           PreferenceStore<Object> dataHolder) {
        // The PreferenceStore<Object> is kept in dataHolder.
        instance.dataHolder=dataHolder;
    }

    public static void injectCredentials(CreateCustomTableDialogFragment instance,
                                         BaseUrlProvider baseUrlProvider) {
        instance.baseUrlProvider=baseUrlProvider;
    }

    public static void injectCache(CreateCustomTableDialogFragment instance,
                                   FileUtils fileUtils) {
        // The FileUtils goes into fileUtils; null is stored unchanged.
        instance.fileUtils=fileUtils;
    }

    public static void injectViewModelFactory(CreateCustomTableDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
