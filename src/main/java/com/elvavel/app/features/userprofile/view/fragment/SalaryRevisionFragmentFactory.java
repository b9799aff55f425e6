package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Returns a new SalaryRevisionFragment on each call, with no shared state.
 */
public final class SalaryRevisionFragmentFactory implements i.a.d_2<SalaryRevisionFragment> {
  public static SalaryRevisionFragment newInstance() {
    return new SalaryRevisionFragment();
  }
}
