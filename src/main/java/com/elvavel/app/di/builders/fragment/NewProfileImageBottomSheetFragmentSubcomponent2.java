/*
 * Declares a second Dagger Android injector type for NewProfileImageBottomSheetFragment, with its
 * own empty abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent2 extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class NewProfileImageBottomSheetFragmentSubcomponent2Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}
