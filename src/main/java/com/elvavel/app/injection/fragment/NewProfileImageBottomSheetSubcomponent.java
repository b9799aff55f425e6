/*
 * Declares an AndroidInjector for NewProfileImageBottomSheetFragment, whose nested abstract
 * Builder extends AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}
