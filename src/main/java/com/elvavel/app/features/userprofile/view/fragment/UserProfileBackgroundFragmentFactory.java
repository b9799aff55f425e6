/*
 * Produces a new UserProfileBackgroundFragment per call. The factory holds no fields, so one
 * factory instance can serve any number of requests.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class UserProfileBackgroundFragmentFactory implements dagger.internal.Factory<UserProfileBackgroundFragment> {
  public static UserProfileBackgroundFragment newInstance() {
    return new UserProfileBackgroundFragment();
  }

  @Override
  public UserProfileBackgroundFragment get() {
    return newInstance();
  }
}
