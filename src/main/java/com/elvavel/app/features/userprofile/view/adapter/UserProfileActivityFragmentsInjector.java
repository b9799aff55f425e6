package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment;
import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment;
import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment;
import com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment;
import com.elvavel.app.features.userprofile.view.fragment.UserProfileHuddleFragment;
import com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment;

/**
 * This is the type User profile activity fragments injector.
 */
public final class UserProfileActivityFragmentsInjector {
  /**
   * Inject activity fragment.
   *
   * @param instance         the instance
   * @param activityFragment the activity fragment
   */
  public static void injectActivityFragment(UserProfilePagerAdapter instance,
                                            UserProfileActivityFragment activityFragment) {
    // Each of these setters writes one fragment field on the pager adapter, as given and without
    // null checks. They are independent, so the order they are called in does not matter.
    instance.activityFragment = activityFragment;
  }

  /**
   * Inject profile fragment.
   *
   * @param instance        the instance
   * @param profileFragment the profile fragment
   */
  public static void injectProfileFragment(UserProfilePagerAdapter instance,
                                           UserProfileProfileFragment profileFragment) {
    // Only the profile fragment is set; the other five fields are untouched.
    instance.profileFragment = profileFragment;
  }

  /**
   * Inject huddle fragment.
   *
   * @param instance       the instance
   * @param huddleFragment the huddle fragment
   */
  public static void injectHuddleFragment(UserProfilePagerAdapter instance,
                                          UserProfileHuddleFragment huddleFragment) {
    // The huddle fragment is stored as given; calling again replaces it.
    instance.huddleFragment = huddleFragment;
  }

  /**
   * Inject document fragment.
   *
   * @param instance         the instance
   * @param documentFragment the document fragment
   */
  public static void injectDocumentFragment(UserProfilePagerAdapter instance,
                                            UserProfileDocumentFragment documentFragment) {
    // The document fragment is stored as given, null included.
    instance.documentFragment = documentFragment;
  }

  /**
   * Inject background fragment.
   *
   * @param instance           the instance
   * @param backgroundFragment the background fragment
   */
  public static void injectBackgroundFragment(UserProfilePagerAdapter instance,
                                              UserProfileBackgroundFragment backgroundFragment) {
    // The background fragment is stored as given; no other field changes.
    instance.backgroundFragment = backgroundFragment;
  }

  /**
   * Inject finance fragment.
   *
   * @param instance        the instance
   * @param financeFragment the finance fragment
   */
  public static void injectFinanceFragment(UserProfilePagerAdapter instance,
                                           UserProfileFinanceFragment financeFragment) {
    // The finance fragment is stored as given; a later call overwrites it.
    instance.financeFragment = financeFragment;
  }
}
