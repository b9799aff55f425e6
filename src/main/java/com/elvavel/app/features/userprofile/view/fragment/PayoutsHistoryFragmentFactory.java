package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Creates a new PayoutsHistoryFragment each time; no instance is cached or shared.
 */
public final class PayoutsHistoryFragmentFactory implements i.a.d_2<PayoutsHistoryFragment> {
  public static PayoutsHistoryFragment newInstance() {
    return new PayoutsHistoryFragment();
  }
}
