/*
 * Declares a Dagger subcomponent that field-injects a QuickProfileViewBottomSheetFragment. The
 * annotated Builder takes the fragment instance as its seed and produces the matching injector.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {}
}
