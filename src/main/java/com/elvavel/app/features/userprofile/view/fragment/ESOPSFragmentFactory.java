/*
 * Creates a new ESOPSFragment on each get call by delegating to newInstance, which only runs the
 * no-argument constructor.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class ESOPSFragmentFactory implements dagger.internal.Factory<ESOPSFragment> {
  public static ESOPSFragment newInstance() {
    return new ESOPSFragment();
  }

  @Override
  public ESOPSFragment get() {
    return newInstance();
  }
}
