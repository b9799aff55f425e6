package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.d0;

/**
 * Only the viewModelFactory field is set here.
 */
public final class EditEmergencyContactInjector {
    public static void injectViewModelFactory(EditEmergencyContactDialogFragment instance,
                                              d0.b viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
