/*
 * Builds a fresh PayoutsHistoryFragment with its no-argument constructor. Both get and newInstance
 * do this, and neither keeps a cached instance.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class PayoutsHistoryFragmentFactory implements dagger.internal.Factory<PayoutsHistoryFragment> {
  public static PayoutsHistoryFragment newInstance() {
    return new PayoutsHistoryFragment();
  }

  @Override
  public PayoutsHistoryFragment get() {
    return newInstance();
  }
}
