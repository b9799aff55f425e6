/*
 * Injector for EditEmergencyContactDialogFragment: extending AndroidInjector supplies inject, and
 * the nested builder receives the fragment instance before the injector is built.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditEmergencyContactDialogFragment;

import dagger.android.AndroidInjector;

public interface EditEmergencyContactDialogFragmentSubcomponent extends AndroidInjector<EditEmergencyContactDialogFragment> {
    abstract class EditEmergencyContactDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditEmergencyContactDialogFragment> {
    }
}
