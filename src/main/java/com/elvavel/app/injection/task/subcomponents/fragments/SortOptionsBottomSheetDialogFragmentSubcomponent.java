/*
 * Declares a Dagger subcomponent that injects a SortOptionsBottomSheetDialogFragment; its
 * annotated nested Builder takes the fragment instance and builds the injector for it.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.bottomsheetfragment.SortOptionsBottomSheetDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SortOptionsBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortOptionsBottomSheetDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SortOptionsBottomSheetDialogFragment> {

    }
}
