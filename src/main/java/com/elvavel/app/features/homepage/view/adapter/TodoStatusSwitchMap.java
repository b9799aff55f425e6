/*
 * Builds three identical tables from HomeAdapter.DueStatus ordinals to switch labels. They are
 * populated once, when the class initializes.
 */
package com.elvavel.app.features.homepage.view.adapter;

// Maps todo status ordinals to switch case labels.
public final class TodoStatusSwitchMap {
  /**
   * Sized by DueStatus.values().length, so every ordinal indexes it. Statuses that are not set
   * hold 0.
   */
  public static final int[] TODO_STATUS_SWITCH = new int[HomeAdapter.DueStatus.values().length];
  public static final int[] TODO_STATUS_SWITCH_COPY;
  public static final int[] TODO_STATUS_SWITCH_SECOND_COPY;

  static {
    // For example, TODAY's ordinal maps to 2 in each table, between PENDING at 1 and OVERDUE at 3.
    HomeAdapter.DueStatus pending = HomeAdapter.DueStatus.PENDING;
    TODO_STATUS_SWITCH[pending.ordinal()] = 1;
    HomeAdapter.DueStatus today = HomeAdapter.DueStatus.TODAY;
    TODO_STATUS_SWITCH[today.ordinal()] = 2;
    HomeAdapter.DueStatus overdue = HomeAdapter.DueStatus.OVERDUE;
    TODO_STATUS_SWITCH[overdue.ordinal()] = 3;
    // The two copies are created after the first table is filled and receive the same three
    // entries.
    TODO_STATUS_SWITCH_COPY = new int[HomeAdapter.DueStatus.values().length];
    TODO_STATUS_SWITCH_COPY[pending.ordinal()] = 1;
    TODO_STATUS_SWITCH_COPY[today.ordinal()] = 2;
    TODO_STATUS_SWITCH_COPY[overdue.ordinal()] = 3;
    TODO_STATUS_SWITCH_SECOND_COPY = new int[HomeAdapter.DueStatus.values().length];
    TODO_STATUS_SWITCH_SECOND_COPY[pending.ordinal()] = 1;
    TODO_STATUS_SWITCH_SECOND_COPY[today.ordinal()] = 2;
    TODO_STATUS_SWITCH_SECOND_COPY[overdue.ordinal()] = 3;
  }
}
