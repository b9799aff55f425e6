package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.module.home.model.HomeSectionType;

// Maps home section type ordinals to switch case labels.
public final class DashboardSectionSwitchMap {
  /**
   * Thirteen section types get labels 1 to 13 by ordinal, and an unlisted type reads 0, which
   * matches no case. Sizing from values() keeps every ordinal in range.
   */
  public static final int[] SECTION_TYPE_SWITCH = new int[HomeSectionType.values().length];

  static {
    SECTION_TYPE_SWITCH[HomeSectionType.GOAL_SECTION.ordinal()] = 1;
    SECTION_TYPE_SWITCH[HomeSectionType.RECOGNITION_SECTION.ordinal()] = 2;
    SECTION_TYPE_SWITCH[HomeSectionType.ANNOUNCEMENT_SECTION.ordinal()] = 3;
    SECTION_TYPE_SWITCH[HomeSectionType.NEW_JOINEES.ordinal()] = 4;
    SECTION_TYPE_SWITCH[HomeSectionType.TODAYS_HUM.ordinal()] = 5;
    SECTION_TYPE_SWITCH[HomeSectionType.FEEDBACK_SECTION.ordinal()] = 6;
    SECTION_TYPE_SWITCH[HomeSectionType.PERSONAL_LEAVE.ordinal()] = 7;
    SECTION_TYPE_SWITCH[HomeSectionType.TEAM_LEAVE.ordinal()] = 8;
    SECTION_TYPE_SWITCH[HomeSectionType.OPEN_TASK.ordinal()] = 9;
    SECTION_TYPE_SWITCH[HomeSectionType.PENDING_INTERVIEWS.ordinal()] = 10;
    SECTION_TYPE_SWITCH[HomeSectionType.PINNED_ITEM.ordinal()] = 11;
    SECTION_TYPE_SWITCH[HomeSectionType.QUICK_LINKS.ordinal()] = 12;
    SECTION_TYPE_SWITCH[HomeSectionType.GAMIFICATION_SECTION.ordinal()] = 13;
  }
}
