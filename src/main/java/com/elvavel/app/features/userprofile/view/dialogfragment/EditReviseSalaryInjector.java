/*
 * Static setters that give an EditReviseSalaryDialogFragment an AppDisplayHelper, a FileUtils and
 * a view model factory, each in a separate field. No setter reads state, so the calls can run in
 * any order.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class EditReviseSalaryInjector {
    public static void injectLoader(EditReviseSalaryDialogFragment instance,
                                    AppDisplayHelper dateHelper) {
        // The AppDisplayHelper is stored in mHelper, so read that field as an AppDisplayHelper.
        instance.mHelper=dateHelper;
    }

    public static void injectCache(EditReviseSalaryDialogFragment instance, FileUtils fileUtils) {
        // The FileUtils goes into mFileUtils unchanged, null included.
        instance.mFileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditReviseSalaryDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
