/*
 * Writes a UserRoleChipAdapter, a UserRoleAdapter and a view model factory into
 * RolesChipSearchFragment, using the same field names as the gender-based chip search injectors.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter2.UserRoleChipAdapter;
import com.elvavel.app.features.userprofile.view.adapter2.UserRoleAdapter;

public final class RolesChipSearchFragmentMembersInjector  {
  public static void injectDependency(RolesChipSearchFragment instance,
      UserRoleChipAdapter chipLayoutAdapter) {
    instance.mCustomConfigSearchChipLayoutAdapter = chipLayoutAdapter;
  }

  public static void injectDependency2(RolesChipSearchFragment instance,
      UserRoleAdapter listLayoutAdapter) {
    // This field takes a UserRoleAdapter here, whereas the gender-based fragments put a
    // GenderAdapter in a field of this name.
    instance.mCustomConfigSearchListLayoutAdapter = listLayoutAdapter;
  }

  public static void injectViewModelFactory(RolesChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
