/*
 * Static setters that give an EditProfessionalInfoDialogFragment a CustomAttributeAdapter, a
 * FileUtils and a view model factory. Each writes one field without a check and reads none, so the
 * calls are independent.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter;
import com.elvavel.app.utils.FileUtils;

public final class EditProfessionalInfoInjector {
    public static void injectPresenter(EditProfessionalInfoDialogFragment instance,
                                       CustomAttributeAdapter customAttributesEditAdapter) {
        // The CustomAttributeAdapter lands in mCustomAttributesEditAdapter; passing the same
        // instance used by another dialog makes both share it.
        instance.mCustomAttributesEditAdapter=customAttributesEditAdapter;
    }

    public static void injectCache(EditProfessionalInfoDialogFragment instance,
                                   FileUtils fileUtils) {
        instance.mFileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditProfessionalInfoDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
