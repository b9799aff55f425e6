/*
 * Types an AndroidInjector for NewProfileImageBottomSheetFragment. A nested abstract builder over
 * the same fragment type goes with it.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}
