/*
 * Holds two lookups from HomePageActivity.HomeSection ordinals to switch labels 1 to 5. Both are
 * filled in one static initializer.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.activity.HomePageActivity;

// Maps action type ordinals to switch case labels.
public final class HomePageSectionSwitchMap {
  /**
   * Indexed by ordinal, so its length is the number of HomeSection constants. Sections not set
   * below hold 0.
   */
  public static final int[] ACTION_TYPE_SWITCH =
      new int[HomePageActivity.HomeSection.values().length];
  /**
   * Final, but assigned only in the static block, after the first array is filled.
   */
  public static final int[] ACTION_TYPE_SWITCH_COPY;

  static {
    // Each constant is kept in a local so the second array reuses the same five values. Both
    // arrays end up with identical entries, for example ANNOUNCEMENT to 1 and LEAVE to 5.
    HomePageActivity.HomeSection announcement = HomePageActivity.HomeSection.ANNOUNCEMENT;
    ACTION_TYPE_SWITCH[announcement.ordinal()] = 1;
    HomePageActivity.HomeSection refer = HomePageActivity.HomeSection.REFER;
    ACTION_TYPE_SWITCH[refer.ordinal()] = 2;
    HomePageActivity.HomeSection recognize = HomePageActivity.HomeSection.RECOGNIZE;
    ACTION_TYPE_SWITCH[recognize.ordinal()] = 3;
    HomePageActivity.HomeSection ideate = HomePageActivity.HomeSection.IDEATE;
    ACTION_TYPE_SWITCH[ideate.ordinal()] = 4;
    HomePageActivity.HomeSection leave = HomePageActivity.HomeSection.LEAVE;
    ACTION_TYPE_SWITCH[leave.ordinal()] = 5;
    ACTION_TYPE_SWITCH_COPY = new int[HomePageActivity.HomeSection.values().length];
    ACTION_TYPE_SWITCH_COPY[announcement.ordinal()] = 1;
    ACTION_TYPE_SWITCH_COPY[refer.ordinal()] = 2;
    ACTION_TYPE_SWITCH_COPY[recognize.ordinal()] = 3;
    ACTION_TYPE_SWITCH_COPY[ideate.ordinal()] = 4;
    ACTION_TYPE_SWITCH_COPY[leave.ordinal()] = 5;
  }
}
