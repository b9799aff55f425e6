/*
 * Sets the chip and list adapters of a CustomConfigStringSearchFragment. Unlike most of its
 * neighbours, it takes no view model factory.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter;

public final class CustomConfigStringSearchFragmentMembersInjector  {
  public static void injectDependency(CustomConfigStringSearchFragment instance,
      GenderChipAdapter chipAdapter) {
    // The GenderChipAdapter goes into mCustomConfigSearchChipLayoutAdapter with no null check.
    instance.mCustomConfigSearchChipLayoutAdapter = chipAdapter;
  }

  public static void injectDependency2(CustomConfigStringSearchFragment instance,
      GenderAdapter listAdapter) {
    instance.mCustomConfigSearchListLayoutAdapter = listAdapter;
  }
}
