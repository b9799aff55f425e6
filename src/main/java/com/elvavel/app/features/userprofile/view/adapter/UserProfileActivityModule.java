package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity;

/**
 * The type User profile activity module.
 */
public final class UserProfileActivityModule implements i.a.d_2<UserProfilePagerAdapter> {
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
        // No activity is held here; instances come from provide(UserProfileActivity).
        return null;
    }
}
