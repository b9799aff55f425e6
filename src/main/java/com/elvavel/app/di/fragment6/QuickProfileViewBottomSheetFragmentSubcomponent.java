package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
  /**
   * The empty Builder inherits seedInstance and build for QuickProfileViewBottomSheetFragment.
   */
  abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {
  }
}
