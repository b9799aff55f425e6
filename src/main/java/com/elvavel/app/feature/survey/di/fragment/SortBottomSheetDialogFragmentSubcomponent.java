package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injector type for SortBottomSheetDialogFragment with a nested abstract Builder extending
 * AndroidInjector.Builder for that dialog fragment class.
 */
public interface SortBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {
    }

}
