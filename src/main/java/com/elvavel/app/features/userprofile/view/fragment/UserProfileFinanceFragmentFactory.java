package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Each call returns a new UserProfileFinanceFragment; none is cached.
 */
public final class UserProfileFinanceFragmentFactory implements i.a.d_2<UserProfileFinanceFragment> {
  public static UserProfileFinanceFragment newInstance() {
    return new UserProfileFinanceFragment();
  }
}
