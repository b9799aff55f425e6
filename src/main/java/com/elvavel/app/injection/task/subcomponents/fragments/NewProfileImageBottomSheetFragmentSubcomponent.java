/*
 * Types an AndroidInjector for NewProfileImageBottomSheetFragment and nests an abstract Builder
 * that accepts that fragment and produces the matching injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {
    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
    }
}
