/*
 * Returns a new UserProfileProfileFragment on each get or newInstance call, built with the
 * no-argument constructor.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class UserProfileProfileFragmentFactory implements dagger.internal.Factory<UserProfileProfileFragment> {
  public static UserProfileProfileFragment newInstance() {
    return new UserProfileProfileFragment();
  }

  @Override
  public UserProfileProfileFragment get() {
    return newInstance();
  }
}
