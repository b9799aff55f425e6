package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.okr.adapter.UnAlignedObjPagerAdapter;

/**
 * Field writes only. Nothing is validated, so a null adapter is kept.
 */
public final class UnAlignedObjectiveDialogFragmentInjector {
  public static void injectPagerAdapter(UnAlignedObjectiveDialogFragment instance,
      UnAlignedObjPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void injectViewModelFactory(UnAlignedObjectiveDialogFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
