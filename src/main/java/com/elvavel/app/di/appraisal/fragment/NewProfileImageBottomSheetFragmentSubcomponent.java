/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * NewProfileImageBottomSheetFragment. Dagger instantiates it through the nested abstract Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
}}
