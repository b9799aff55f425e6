package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Creates a new UserProfileBackgroundFragment on every call, so callers get distinct instances.
 */
public final class UserProfileBackgroundFragmentFactory implements i.a.d_2<UserProfileBackgroundFragment> {
  public static UserProfileBackgroundFragment newInstance() {
    return new UserProfileBackgroundFragment();
  }
}
