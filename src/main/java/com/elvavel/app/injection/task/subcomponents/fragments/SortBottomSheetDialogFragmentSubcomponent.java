/*
 * Types an AndroidInjector for SortBottomSheetDialogFragment and nests an abstract Builder that
 * accepts that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;

import dagger.android.AndroidInjector;

public interface SortBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {

    }
}
