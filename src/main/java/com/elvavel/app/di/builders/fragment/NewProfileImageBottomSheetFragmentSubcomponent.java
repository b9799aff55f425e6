/*
 * Declares a Dagger Android injector for NewProfileImageBottomSheetFragment members, with an empty
 * abstract builder whose implementation Dagger supplies.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class NewProfileImageBottomSheetFragmentSubcomponentBuilder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}
