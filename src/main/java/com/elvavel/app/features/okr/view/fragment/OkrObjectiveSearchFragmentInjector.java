/*
 * Writes an ObjectiveSpinnerAdapter and a ViewModelProvider.Factory into an
 * OkrObjectiveSearchFragment. The two setters are independent and leave null arguments unchecked.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.ObjectiveSpinnerAdapter;

public final class OkrObjectiveSearchFragmentInjector {
  public static void injectSpinnerAdapter(OkrObjectiveSearchFragment instance,
      ObjectiveSpinnerAdapter spinnerAdapter) {
    instance.spinnerAdapter = spinnerAdapter;
  }

  public static void injectViewModelFactory(OkrObjectiveSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
