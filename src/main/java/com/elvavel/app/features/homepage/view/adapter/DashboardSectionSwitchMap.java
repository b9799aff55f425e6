/*
 * Builds a lookup from each HomeFeature constant's ordinal to a small int that a switch can branch
 * on. The table is filled once, when the class is initialized.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.feature.visibility.HomeFeature;

// Maps home section type ordinals to switch case labels.
public final class DashboardSectionSwitchMap {
  /**
   * Sized to the full HomeFeature count, so every ordinal is a valid index. Constants not set
   * below keep Java's default 0, which none of the labels 1 to 13 uses.
   */
  public static final int[] SECTION_TYPE_SWITCH = new int[HomeFeature.values().length];

  static {
    // Labels run from 1 to 13 in the order listed: GOAL_SECTION's ordinal maps to 1, and
    // GAMIFICATION_SECTION's maps to 13.
    SECTION_TYPE_SWITCH[HomeFeature.GOAL_SECTION.ordinal()] = 1;
    SECTION_TYPE_SWITCH[HomeFeature.RECOGNITION_SECTION.ordinal()] = 2;
    SECTION_TYPE_SWITCH[HomeFeature.ANNOUNCEMENT_SECTION.ordinal()] = 3;
    SECTION_TYPE_SWITCH[HomeFeature.NEW_JOINEES.ordinal()] = 4;
    SECTION_TYPE_SWITCH[HomeFeature.TODAYS_HUM.ordinal()] = 5;
    SECTION_TYPE_SWITCH[HomeFeature.FEEDBACK_SECTION.ordinal()] = 6;
    SECTION_TYPE_SWITCH[HomeFeature.PERSONAL_LEAVE.ordinal()] = 7;
    SECTION_TYPE_SWITCH[HomeFeature.TEAM_LEAVE.ordinal()] = 8;
    SECTION_TYPE_SWITCH[HomeFeature.OPEN_TASK.ordinal()] = 9;
    SECTION_TYPE_SWITCH[HomeFeature.PENDING_INTERVIEWS.ordinal()] = 10;
    SECTION_TYPE_SWITCH[HomeFeature.PINNED_ITEM.ordinal()] = 11;
    SECTION_TYPE_SWITCH[HomeFeature.QUICK_LINKS.ordinal()] = 12;
    SECTION_TYPE_SWITCH[HomeFeature.GAMIFICATION_SECTION.ordinal()] = 13;
  }
}
