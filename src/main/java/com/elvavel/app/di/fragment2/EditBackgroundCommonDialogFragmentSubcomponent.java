/*
 * Injector for EditBackgroundCommonDialogFragment: extending AndroidInjector supplies inject,
 * while the nested builder takes the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditBackgroundCommonDialogFragment;

import dagger.android.AndroidInjector;

public interface EditBackgroundCommonDialogFragmentSubcomponent extends AndroidInjector<EditBackgroundCommonDialogFragment> {
    abstract class EditBackgroundCommonDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditBackgroundCommonDialogFragment> {
    }
}
