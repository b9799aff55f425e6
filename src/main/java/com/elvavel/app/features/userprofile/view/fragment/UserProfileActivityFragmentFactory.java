package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Each call constructs a separate UserProfileActivityFragment; nothing is cached here.
 */
public final class UserProfileActivityFragmentFactory implements i.a.d_2<UserProfileActivityFragment> {
  public static UserProfileActivityFragment newInstance() {
    return new UserProfileActivityFragment();
  }
}
