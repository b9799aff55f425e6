package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.d0;

import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Three independent field writes; call order does not matter.
 */
public final class EditReviseSalaryInjector {
    public static void injectLoader(EditReviseSalaryDialogFragment instance,
                                    AppDisplayHelper dateHelper) {
        // The AppDisplayHelper is stored in dateHelper, so read that field as an AppDisplayHelper.
        instance.dateHelper=dateHelper;
    }

    public static void injectCache(EditReviseSalaryDialogFragment instance, FileUtils fileUtils) {
        instance.fileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditReviseSalaryDialogFragment instance,
                                              d0.b viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
