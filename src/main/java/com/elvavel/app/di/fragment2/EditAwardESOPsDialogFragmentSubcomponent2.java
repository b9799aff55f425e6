/*
 * Injector for EditAwardESOPsDialogFragment: AndroidInjector gives it inject, and the nested
 * builder takes the fragment instance before the injector is built.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment;

import dagger.android.AndroidInjector;

public interface EditAwardESOPsDialogFragmentSubcomponent2 extends AndroidInjector<EditAwardESOPsDialogFragment> {
    abstract class EditAwardESOPsDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditAwardESOPsDialogFragment> {
    }
}
