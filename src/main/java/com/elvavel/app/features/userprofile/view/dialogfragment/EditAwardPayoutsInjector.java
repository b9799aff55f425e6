/*
 * Static setters that give an EditAwardPayoutsDialogFragment its helper, its FileUtils and its
 * view model factory, one field each, in any order.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class EditAwardPayoutsInjector {
    public static void injectLoader(EditAwardPayoutsDialogFragment instance, AppDisplayHelper helper) {
        instance.mHelper=helper;
    }

    public static void injectCache(EditAwardPayoutsDialogFragment instance, FileUtils appUtils) {
        // The FileUtils argument is stored in a field named appUtils.
        instance.appUtils=appUtils;
    }

    public static void injectViewModelFactory(EditAwardPayoutsDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
