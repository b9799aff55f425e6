/*
 * Static setters that give an EditWorkInfoDialogFragment a FileUtils, kept in appUtils, and a view
 * model factory. The assignments are unchecked and independent of each other.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.FileUtils;

public final class EditWorkInfoInjector {
    public static void injectCache(EditWorkInfoDialogFragment instance, FileUtils appUtils) {
        instance.appUtils=appUtils;
    }

    public static void injectViewModelFactory(EditWorkInfoDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
