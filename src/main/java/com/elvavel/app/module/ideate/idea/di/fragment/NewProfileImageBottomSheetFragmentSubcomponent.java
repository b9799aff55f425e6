/*
 * Declares an AndroidInjector for NewProfileImageBottomSheetFragment, together with an abstract
 * Builder extending AndroidInjector.Builder for that same fragment type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
  }
}
