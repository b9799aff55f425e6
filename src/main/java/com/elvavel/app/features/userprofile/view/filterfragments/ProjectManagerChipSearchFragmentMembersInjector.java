/*
 * Sets a recognize ChipAdapter, an AssigneeAdapter from base.searchforuser and a view model
 * factory on ProjectManagerChipSearchFragment.
 */
package com.elvavel.app.features.userprofile.view.filterfragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.searchforuser.adapter.AssigneeAdapter;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class ProjectManagerChipSearchFragmentMembersInjector  {
  public static void injectDependency(ProjectManagerChipSearchFragment instance,
      ChipAdapter chipLayoutAdapter) {
    // The chip adapter goes into mChipLayoutFlexBoxAdapter, and the AssigneeAdapter in
    // injectDependency2 goes into mManagerAdapter. The methods are independent and may run in
    // either order.
    instance.mChipLayoutFlexBoxAdapter = chipLayoutAdapter;
  }

  public static void injectDependency2(ProjectManagerChipSearchFragment instance,
      AssigneeAdapter managerAdapter) {
    instance.mManagerAdapter = managerAdapter;
  }

  public static void injectViewModelFactory(ProjectManagerChipSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
