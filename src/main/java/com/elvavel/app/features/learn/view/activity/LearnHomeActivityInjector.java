/*
 * Hands a LearnHomeActivity its view-model factory and a LearnPagerAdapter through two static
 * setters that assign fields directly, with no checks on the values.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.LearnPagerAdapter;

public final class LearnHomeActivityInjector {
  public static void setViewModelFactory(LearnHomeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setLearnHomePresenter(LearnHomeActivity instance,
      LearnPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }
}
