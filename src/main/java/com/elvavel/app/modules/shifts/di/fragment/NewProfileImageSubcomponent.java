/*
 * Declares an AndroidInjector type for NewProfileImageBottomSheetFragment, plus a nested
 * AndroidInjector.Builder through which an injector for that bottom sheet is obtained.
 */
package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}
