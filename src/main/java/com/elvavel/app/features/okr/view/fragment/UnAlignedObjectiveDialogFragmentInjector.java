/*
 * Writes an UnAlignedObjPagerAdapter and a ViewModelProvider.Factory into the fields of an
 * UnAlignedObjectiveDialogFragment. Each setter is independent, and a repeat call replaces the
 * earlier value.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.UnAlignedObjPagerAdapter;

public final class UnAlignedObjectiveDialogFragmentInjector {
  public static void injectPagerAdapter(UnAlignedObjectiveDialogFragment instance,
      UnAlignedObjPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void injectViewModelFactory(UnAlignedObjectiveDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
