/*
 * Declares an AndroidInjector for QuickProfileViewBottomSheetFragment, together with an abstract
 * Builder extending AndroidInjector.Builder for that same fragment type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {
  }
}
