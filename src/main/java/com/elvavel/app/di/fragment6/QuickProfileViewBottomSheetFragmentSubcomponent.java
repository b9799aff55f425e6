/*
 * Declares the Dagger subcomponent that injects a QuickProfileViewBottomSheetFragment. Its
 * Builder, inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {
  }
}
