/*
 * Sets the sortAdapter field of a SortOptionsBottomSheetDialogFragment from the SortAdapter passed
 * in, with no null check.
 */
package com.elvavel.app.features.task.view.bottomsheetfragment;

import com.elvavel.app.task.adapter.SortAdapter;

public final class SortOptionsBottomSheetDialogFragmentMembersInjector {
  public static void injectSortOptionsRepository(SortOptionsBottomSheetDialogFragment instance,
      SortAdapter sortAdapter) {
    instance.sortAdapter = sortAdapter;
  }
}
