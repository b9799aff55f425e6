/*
 * Injects a HuddleCheckinListProfileFragment and a view model factory into
 * UserProfileHuddleFragment.
 */
package com.elvavel.app.features.userprofile.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListProfileFragment;

public final class UserProfileHuddleFragmentMembersInjector  {
  public static void injectDependency(UserProfileHuddleFragment instance,
      HuddleCheckinListProfileFragment huddleCheckinListFragment) {
    // The dependency is another fragment from the huddle feature, held in
    // huddleCheckinListFragment. It is stored by reference, so the caller and this field refer to
    // one instance.
    instance.huddleCheckinListFragment = huddleCheckinListFragment;
  }

  public static void injectViewModelFactory(UserProfileHuddleFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
