/*
 * Assigns an OkrFeedbackPagerAdapter to the pagerAdapter field of an OkrDashboardFeedbackFragment.
 * It is the only injector in this set with no ViewModelProvider.Factory setter.
 */
package com.elvavel.app.features.okr.view.fragment;

import com.elvavel.app.okr.adapter.OkrFeedbackPagerAdapter;

public final class OkrDashboardFeedbackFragmentInjector {
  public static void injectPagerAdapter(OkrDashboardFeedbackFragment instance,
      OkrFeedbackPagerAdapter pagerAdapter) {
    instance.pagerAdapter = pagerAdapter;
  }
}
