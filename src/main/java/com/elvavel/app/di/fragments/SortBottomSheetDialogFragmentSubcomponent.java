/*
 * Declares an AndroidInjector for SortBottomSheetDialogFragment, with a nested abstract Builder
 * that takes the fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;
import dagger.android.AndroidInjector;

public interface SortBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {
    }
}
