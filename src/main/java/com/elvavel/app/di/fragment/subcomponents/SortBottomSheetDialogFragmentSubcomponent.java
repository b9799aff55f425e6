/*
 * Dagger Android injector for SortBottomSheetDialogFragment members; the nested builder is seeded
 * with the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;
import dagger.android.AndroidInjector;

public interface SortBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {

    abstract class SortBottomSheetDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {}
}
