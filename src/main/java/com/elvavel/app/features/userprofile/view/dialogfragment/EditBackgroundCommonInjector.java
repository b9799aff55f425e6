/*
 * Static setters that fill three fields of an EditBackgroundCommonDialogFragment. Each stores its
 * argument unchanged and reads nothing, so the calls are independent of one another.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class EditBackgroundCommonInjector {
    public static void injectCredentials(EditBackgroundCommonDialogFragment instance,
                                         BaseUrlProvider appExecutors) {
        // The BaseUrlProvider is held in a field named appExecutors, so read that field as a
        // BaseUrlProvider.
        instance.appExecutors=appExecutors;
    }

    public static void injectCache(EditBackgroundCommonDialogFragment instance,
                                   FileUtils fileUtils) {
        instance.fileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditBackgroundCommonDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
