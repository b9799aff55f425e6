package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Every call yields a distinct UserProfileProfileFragment; no instance is reused.
 */
public final class UserProfileProfileFragmentFactory implements i.a.d_2<UserProfileProfileFragment> {
  public static UserProfileProfileFragment newInstance() {
    return new UserProfileProfileFragment();
  }
}
