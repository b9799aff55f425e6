/*
 * Injector for EditIdentificationInfoDialogFragment: AndroidInjector supplies inject for it, while
 * the nested builder takes the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditIdentificationInfoDialogFragment;

import dagger.android.AndroidInjector;

public interface EditIdentificationInfoDialogFragmentSubcomponent extends AndroidInjector<EditIdentificationInfoDialogFragment> {
    abstract class EditIdentificationInfoDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditIdentificationInfoDialogFragment> {
    }
}
