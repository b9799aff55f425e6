/*
 * Produces a new OkrDashBoardObjectiveFragment on every get() call by delegating to
 * provideInstance(), which invokes the no-argument constructor.
 */
package com.elvavel.app.features.okr.view.fragment;

public final class OkrDashBoardObjectiveFragmentFactory implements dagger.internal.Factory<OkrDashBoardObjectiveFragment> {
  public static OkrDashBoardObjectiveFragment provideInstance() {
    return new OkrDashBoardObjectiveFragment();
  }

  @Override
  public OkrDashBoardObjectiveFragment get() {
    return provideInstance();
  }
}
