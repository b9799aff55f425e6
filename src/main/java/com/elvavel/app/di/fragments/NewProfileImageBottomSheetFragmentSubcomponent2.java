/*
 * Declares an AndroidInjector for NewProfileImageBottomSheetFragment, with a nested abstract
 * Builder that takes the fragment instance before building it.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent2 extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
    }
}
