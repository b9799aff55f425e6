/*
 * Single static setter that stores a view model factory into an
 * EditEmergencyContactDialogFragment, null included.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

public final class EditEmergencyContactInjector {
    public static void injectViewModelFactory(EditEmergencyContactDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
