/*
 * Static setters that give a CreateDocumentRequestDialogFragment its PreferenceStore, kept in
 * appStore, and its view model factory. Each writes one field unchecked, so the two calls can come
 * in either order.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class CreateDocumentRequestInjector {
    public static void injectResultHandler(CreateDocumentRequestDialogFragment instance,
                                           PreferenceStore<Object> appStore) {
        instance.appStore=appStore;
    }

    public static void injectViewModelFactory(CreateDocumentRequestDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
