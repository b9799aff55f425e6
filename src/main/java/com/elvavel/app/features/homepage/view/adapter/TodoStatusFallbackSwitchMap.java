/*
 * Holds three lookups from HomeAdapter.DueStatus ordinals to switch labels 1 to 3. All three are
 * filled once in the static initializer.
 */
package com.elvavel.app.features.homepage.view.adapter;

// Maps todo status ordinals to switch case labels.
public final class TodoStatusFallbackSwitchMap {
  /**
   * Has one slot per DueStatus constant. Any status not set below keeps 0, which no label here
   * uses.
   */
  public static final int[] TODO_STATUS_SWITCH = new int[HomeAdapter.DueStatus.values().length];
  public static final int[] TODO_STATUS_SWITCH_COPY;
  public static final int[] TODO_STATUS_SWITCH_SECOND_COPY;

  static {
    // Locals keep the three constants so the later arrays can reuse them. PENDING maps to 1, TODAY
    // to 2 and OVERDUE to 3 in all three arrays.
    HomeAdapter.DueStatus pending = HomeAdapter.DueStatus.PENDING;
    TODO_STATUS_SWITCH[pending.ordinal()] = 1;
    HomeAdapter.DueStatus today = HomeAdapter.DueStatus.TODAY;
    TODO_STATUS_SWITCH[today.ordinal()] = 2;
    HomeAdapter.DueStatus overdue = HomeAdapter.DueStatus.OVERDUE;
    TODO_STATUS_SWITCH[overdue.ordinal()] = 3;
    // The two final copies are assigned only here and get the same length and entries as the first
    // array.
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
