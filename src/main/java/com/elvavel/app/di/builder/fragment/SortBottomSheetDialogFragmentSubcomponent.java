/*
 * Declares a Dagger subcomponent that field-injects a SortBottomSheetDialogFragment. The annotated
 * Builder takes that fragment as its seed and builds its injector.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SortBottomSheetDialogFragmentSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {}
}
