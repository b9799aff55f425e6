/*
 * Creates UserProfileActivityFragment instances for Dagger. Each get call delegates to
 * newInstance, which constructs a new fragment with no arguments.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class UserProfileActivityFragmentFactory implements dagger.internal.Factory<UserProfileActivityFragment> {
  public static UserProfileActivityFragment newInstance() {
    return new UserProfileActivityFragment();
  }

  @Override
  public UserProfileActivityFragment get() {
    return newInstance();
  }
}
