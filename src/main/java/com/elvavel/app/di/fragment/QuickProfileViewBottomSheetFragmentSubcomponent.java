/*
 * Dagger subcomponent that injects members into a QuickProfileViewBottomSheetFragment; the nested
 * Builder receives the bottom sheet instance as its seed before the injector is built.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface QuickProfileViewBottomSheetFragmentSubcomponent
        extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {}
}
