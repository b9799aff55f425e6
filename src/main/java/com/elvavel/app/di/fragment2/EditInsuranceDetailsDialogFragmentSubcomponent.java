/*
 * Injector for EditInsuranceDetailsDialogFragment: AndroidInjector provides inject for it, and the
 * nested builder receives the fragment instance before building the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDetailsDialogFragment;

import dagger.android.AndroidInjector;

public interface EditInsuranceDetailsDialogFragmentSubcomponent extends AndroidInjector<EditInsuranceDetailsDialogFragment> {
    abstract class EditInsuranceDetailsDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditInsuranceDetailsDialogFragment> {
    }
}
