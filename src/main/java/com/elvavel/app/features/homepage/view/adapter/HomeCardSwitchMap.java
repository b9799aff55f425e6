/*
 * Maps each HomeAdapter.ViewType ordinal to a switch label from 1 to 6. The table is filled once,
 * at class initialization.
 */
package com.elvavel.app.features.homepage.view.adapter;

// Maps home card type ordinals to switch case labels.
public final class HomeCardSwitchMap {
  /**
   * Has one slot per ViewType. Any type not listed below stays 0, a value no label here uses.
   */
  public static final int[] CARD_TYPE_SWITCH = new int[HomeAdapter.ViewType.values().length];

  static {
    CARD_TYPE_SWITCH[HomeAdapter.ViewType.FEEDBACK.ordinal()] = 1;
    CARD_TYPE_SWITCH[HomeAdapter.ViewType.TASK.ordinal()] = 2;
    CARD_TYPE_SWITCH[HomeAdapter.ViewType.INTERVIEWS.ordinal()] = 3;
    CARD_TYPE_SWITCH[HomeAdapter.ViewType.PERSONAL_LEAVE.ordinal()] = 4;
    CARD_TYPE_SWITCH[HomeAdapter.ViewType.TEAM_LEAVE.ordinal()] = 5;
    CARD_TYPE_SWITCH[HomeAdapter.ViewType.QUICK_LINK.ordinal()] = 6;
  }
}
