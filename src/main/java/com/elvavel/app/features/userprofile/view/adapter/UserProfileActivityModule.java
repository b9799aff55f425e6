package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity;

import javax.inject.Provider;

/**
 * The type User profile activity module.
 */
public final class UserProfileActivityModule implements dagger.internal.Factory<UserProfilePagerAdapter> {
  private final Provider<UserProfileActivity> activityProvider;

  public UserProfileActivityModule(Provider<UserProfileActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  /**
   * Provider method.
   *
   * @param activity the activity
   * @return user profile pager adapter
   */
  public static UserProfilePagerAdapter provide(UserProfileActivity activity) {
    // A new pager adapter bound to the given activity is built on each call; nothing is cached.
    return new UserProfilePagerAdapter(activity);
  }

    @Override
    public UserProfilePagerAdapter get() {
        return provide(activityProvider.get());
    }
}
