/*
 * Sets seven dependencies of an OkrFilterActivity, one field per static method. These are chip and
 * non-chip adapters for objective states and types, a ManagerSearchFragment, a TeamSearchFragment
 * and a ViewModelProvider.Factory. The state and type adapters come in pairs of distinct types, so
 * passing one in place of the other fails to compile. The setters are independent and overwrite on
 * repeat calls.
 */
package com.elvavel.app.features.okr.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.okr.adapter.ObjectiveStateAdapter;
import com.elvavel.app.okr.adapter.ObjectiveStateChipAdapter;
import com.elvavel.app.okr.adapter.ObjectiveTypeAdapter;
import com.elvavel.app.okr.adapter.ObjectiveTypeChipAdapter;

public final class OkrFilterActivityInjector {
  public static void injectStateChipFilterAdapter(OkrFilterActivity instance,
      ObjectiveStateChipAdapter stateChipFilterAdapter) {
    // Chip and plain adapters go to separate fields, so the activity can hold both kinds at once.
    instance.stateChipFilterAdapter = stateChipFilterAdapter;
  }

  public static void injectStateFilterAdapter(OkrFilterActivity instance,
      ObjectiveStateAdapter stateFilterAdapter) {
    instance.stateFilterAdapter = stateFilterAdapter;
  }

  public static void injectTypeChipFilterAdapter(OkrFilterActivity instance,
      ObjectiveTypeChipAdapter typeChipFilterAdapter) {
    instance.typeChipFilterAdapter = typeChipFilterAdapter;
  }

  public static void injectTypeFilterAdapter(OkrFilterActivity instance,
      ObjectiveTypeAdapter typeFilterAdapter) {
    instance.typeFilterAdapter = typeFilterAdapter;
  }

  public static void injectManagerSearchFragment(OkrFilterActivity instance,
      ManagerSearchFragment ownerSearchFragment) {
    // The ManagerSearchFragment is stored in the field ownerSearchFragment.
    instance.ownerSearchFragment = ownerSearchFragment;
  }

  public static void injectTeamSearchFragment(OkrFilterActivity instance,
      TeamSearchFragment teamSearchFragment) {
    instance.teamSearchFragment = teamSearchFragment;
  }

  public static void injectViewModelFactory(OkrFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
