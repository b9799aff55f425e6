package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

/**
 * Injector type for NewProfileImageBottomSheetFragment with a nested abstract Builder extending
 * AndroidInjector.Builder, parameterised by that same fragment class.
 */
public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
    }

}
