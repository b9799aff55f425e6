package com.elvavel.app.features.okr.view.fragment;

public final class UnAlignedObjListFragmentFactory implements i.a.d_2<UnAlignedObjListFragment> {
  /**
   * Every call returns a distinct new fragment.
   */
  public static UnAlignedObjListFragment provideInstance() {
    return new UnAlignedObjListFragment();
  }
}
