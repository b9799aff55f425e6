/*
 * Static setters that give an EditUserProfileHeaderDialogFragment its FileUtils, stored in
 * appUtils, and its view model factory. Both are written without checks and in no fixed order.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.FileUtils;

public final class EditUserProfileHeaderInjector {
    public static void injectCache(EditUserProfileHeaderDialogFragment instance,
                                   FileUtils appUtils) {
        instance.appUtils=appUtils;
    }

    public static void injectViewModelFactory(EditUserProfileHeaderDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
