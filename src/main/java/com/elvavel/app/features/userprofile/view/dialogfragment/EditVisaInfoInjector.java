/*
 * Static setters that give an EditVisaInfoDialogFragment a FileUtils in fileUtils and a view model
 * factory. Each call overwrites its own field only.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.FileUtils;

public final class EditVisaInfoInjector {
    public static void injectCache(EditVisaInfoDialogFragment instance, FileUtils fileUtils) {
        instance.fileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditVisaInfoDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
