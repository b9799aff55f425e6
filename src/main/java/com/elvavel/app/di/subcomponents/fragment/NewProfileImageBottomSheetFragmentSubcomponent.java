/*
 * Injector interface for NewProfileImageBottomSheetFragment with an abstract Builder extending
 * AndroidInjector.Builder; neither one carries a Dagger annotation.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {


    public abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {

    }

}
