/*
 * Injector for EditEducationInfoDialogFragment: AndroidInjector provides inject, and the nested
 * builder is handed the fragment instance before it builds the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.dialogfragment.EditEducationInfoDialogFragment;

import dagger.android.AndroidInjector;

public interface EditEducationInfoDialogFragmentSubcomponent extends AndroidInjector<EditEducationInfoDialogFragment> {
    abstract class EditEducationInfoDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<EditEducationInfoDialogFragment> {
    }
}
