/*
 * Injector for EditAwardPayoutsDialogFragment: AndroidInjector gives it inject, and the nested
 * builder receives the fragment instance before building the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardPayoutsDialogFragment;

import dagger.android.AndroidInjector;

public interface EditAwardPayoutsDialogFragmentSubcomponent2 extends AndroidInjector<EditAwardPayoutsDialogFragment> {
    abstract class EditAwardPayoutsDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditAwardPayoutsDialogFragment> {
    }
}
