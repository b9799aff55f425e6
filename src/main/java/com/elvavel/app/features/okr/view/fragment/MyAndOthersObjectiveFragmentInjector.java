/*
 * Writes a MyAndOthersPagerAdapter and a ViewModelProvider.Factory into a
 * MyAndOthersObjectiveFragment. The setters are independent, and a later call replaces the field's
 * value.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.MyAndOthersPagerAdapter;

public final class MyAndOthersObjectiveFragmentInjector {
  public static void injectPagerAdapter(MyAndOthersObjectiveFragment instance,
      MyAndOthersPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }

  public static void injectViewModelFactory(MyAndOthersObjectiveFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
