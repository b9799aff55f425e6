/*
 * Static setter that assigns a SortAdapter to a SortBottomSheetDialogFragment with no checks, so a
 * second call simply replaces the first adapter.
 */
package com.elvavel.app.base.features.sorting.view;

import com.elvavel.app.base.sort.SortAdapter;

public final class SortBottomSheetDialogFragmentMembersInjector {

    /**
     * Sets mSortAdapter, the single field this class writes.
     */
    public static void injectSortPresenter(SortBottomSheetDialogFragment sortBottomSheetDialogFragment, SortAdapter sortAdapter) {
        sortBottomSheetDialogFragment.mSortAdapter = sortAdapter;
    }
}
