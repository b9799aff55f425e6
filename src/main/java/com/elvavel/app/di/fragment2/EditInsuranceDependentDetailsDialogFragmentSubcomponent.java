/*
 * Injector for EditInsuranceDependentDetailsDialogFragment: extending AndroidInjector gives it
 * inject, and the nested abstract builder is handed the fragment instance first, then builds the
 * injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDependentDetailsDialogFragment;

import dagger.android.AndroidInjector;

public interface EditInsuranceDependentDetailsDialogFragmentSubcomponent extends AndroidInjector<EditInsuranceDependentDetailsDialogFragment> {
    abstract class EditInsuranceDependentDetailsDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditInsuranceDependentDetailsDialogFragment> {
    }
}
