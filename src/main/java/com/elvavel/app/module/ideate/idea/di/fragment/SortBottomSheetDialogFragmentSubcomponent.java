/*
 * Declares an AndroidInjector for SortBottomSheetDialogFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for that type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;

import dagger.android.AndroidInjector;

public interface SortBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {
  abstract class Builder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {
  }
}
