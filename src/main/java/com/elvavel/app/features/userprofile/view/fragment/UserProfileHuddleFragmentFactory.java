/*
 * Constructs a new UserProfileHuddleFragment per call, and get simply forwards to the static
 * newInstance.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class UserProfileHuddleFragmentFactory implements dagger.internal.Factory<UserProfileHuddleFragment> {
  public static UserProfileHuddleFragment newInstance() {
    return new UserProfileHuddleFragment();
  }

  @Override
  public UserProfileHuddleFragment get() {
    return newInstance();
  }
}
