/*
 * Static setters that give an EditInsuranceDetailsDialogFragment a FileUtils, stored in appUtils,
 * and a view model factory. Each assignment is unchecked and independent of the other.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.FileUtils;

public final class EditInsuranceDetailsInjector {
    public static void injectCache(EditInsuranceDetailsDialogFragment instance,
                                   FileUtils appUtils) {
        instance.appUtils=appUtils;
    }

    public static void injectViewModelFactory(EditInsuranceDetailsDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
