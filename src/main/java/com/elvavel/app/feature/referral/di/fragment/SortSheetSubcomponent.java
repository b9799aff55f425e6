/*
 * Types an AndroidInjector for SortBottomSheetDialogFragment, with a nested Builder extending the
 * injector builder for that fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment;
import dagger.android.AndroidInjector;

public interface SortSheetSubcomponent extends AndroidInjector<SortBottomSheetDialogFragment> {
  abstract class Builder extends AndroidInjector.Builder<SortBottomSheetDialogFragment> {}
}
