/*
 * Static setters that give an EditPersonalInfoDialogFragment a BaseUrlProvider, a
 * CustomAttributeAdapter, a FileUtils and a view model factory, each in its own field. No setter
 * reads state, so the calls can come in any order, and a second call on the same fragment replaces
 * the stored value.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class EditPersonalInfoInjector {
    public static void injectCredentials(EditPersonalInfoDialogFragment instance,
                                         BaseUrlProvider baseUrlProvider) {
        // The BaseUrlProvider goes into mBaseUrlProvider; a null argument is stored unchecked.
        instance.mBaseUrlProvider=baseUrlProvider;
    }

    public static void injectPresenter(EditPersonalInfoDialogFragment instance,
                                       CustomAttributeAdapter customAttributesEditAdapter) {
        // The CustomAttributeAdapter is stored in mCustomAttributesEditAdapter, even though the
        // method is named injectPresenter.
        instance.mCustomAttributesEditAdapter=customAttributesEditAdapter;
    }

    public static void injectCache(EditPersonalInfoDialogFragment instance, FileUtils fileUtils) {
        // mFileUtils receives the FileUtils as given.
        instance.mFileUtils=fileUtils;
    }

    public static void injectViewModelFactory(EditPersonalInfoDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
