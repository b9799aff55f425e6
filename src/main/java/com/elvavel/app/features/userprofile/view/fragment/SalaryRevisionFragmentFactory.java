/*
 * Returns a new SalaryRevisionFragment from each get or newInstance call, with no fields injected.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class SalaryRevisionFragmentFactory implements dagger.internal.Factory<SalaryRevisionFragment> {
  public static SalaryRevisionFragment newInstance() {
    return new SalaryRevisionFragment();
  }

  @Override
  public SalaryRevisionFragment get() {
    return newInstance();
  }
}
