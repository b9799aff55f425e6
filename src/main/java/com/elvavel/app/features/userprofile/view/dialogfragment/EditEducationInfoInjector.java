/*
 * Static setters that give an EditEducationInfoDialogFragment a FileUtils, stored in appUtils, and
 * a view model factory. Both are stored unchecked, in either order.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.FileUtils;

public final class EditEducationInfoInjector {
    public static void injectCache(EditEducationInfoDialogFragment instance, FileUtils appUtils) {
        instance.appUtils=appUtils;
    }

    public static void injectViewModelFactory(EditEducationInfoDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
