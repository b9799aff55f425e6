package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.d0;

import com.elvavel.app.utils.FileUtils;

/**
 * Two independent field writes; call order does not matter and nulls are stored unchecked.
 */
public final class EditIdentificationInfoInjector {
    public static void injectCache(EditIdentificationInfoDialogFragment instance,
                                   FileUtils fileUtils) {
        instance.fileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditIdentificationInfoDialogFragment instance,
                                              d0.b viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
