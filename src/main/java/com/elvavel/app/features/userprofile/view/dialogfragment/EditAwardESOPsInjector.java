/*
 * Static setters that give an EditAwardESOPsDialogFragment an AppDisplayHelper, a FileUtils and a
 * view model factory, each stored in its own field with no null check.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class EditAwardESOPsInjector {
    /**
     * Writes the AppDisplayHelper into the dialog's mHelper field.
     */
    public static void injectLoader(EditAwardESOPsDialogFragment instance, AppDisplayHelper helper) {
        // The AppDisplayHelper is stored in helper.
        instance.mHelper=helper;
    }

    public static void injectCache(EditAwardESOPsDialogFragment instance,
                                   FileUtils sharedUtils) {
        // The FileUtils goes into sharedUtils.
        instance.sharedUtils=sharedUtils;
    }

    public static void injectViewModelFactory(EditAwardESOPsDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
