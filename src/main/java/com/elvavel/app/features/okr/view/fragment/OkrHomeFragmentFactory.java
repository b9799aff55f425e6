package com.elvavel.app.features.okr.view.fragment;

public final class OkrHomeFragmentFactory implements i.a.d_2<OkrHomeFragment> {
  /**
   * Returns a new fragment every time, and no instance is reused.
   */
  public static OkrHomeFragment provideInstance() {
    return new OkrHomeFragment();
  }
}
