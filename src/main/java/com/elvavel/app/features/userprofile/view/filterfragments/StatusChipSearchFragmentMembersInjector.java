/*
 * Sets the chip and list adapters of StatusChipSearchFragment. This class injects no view model
 * factory.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

public final class StatusChipSearchFragmentMembersInjector  {
  public static void injectDependency(StatusChipSearchFragment instance,
      GenderChipAdapter chipAdapter) {
    // The fields here are chipAdapter and listAdapter, not the mCustomConfig names.
    instance.chipAdapter = chipAdapter;
  }

  public static void injectDependency2(StatusChipSearchFragment instance,
      GenderAdapter listAdapter) {
    instance.listAdapter = listAdapter;
  }
}
