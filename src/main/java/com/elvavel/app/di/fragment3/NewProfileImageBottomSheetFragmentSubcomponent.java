/*
 * Declares an AndroidInjector for NewProfileImageBottomSheetFragment; its nested abstract Builder
 * receives the fragment instance and builds the injector that fills its members.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {
    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
    }
}
