/*
 * Builds one static lookup table, sized to DurationUnit.values() and indexed by ordinal, giving
 * DAYS, WEEKS and MONTHS case numbers 1, 2 and 3.
 */
package com.elvavel.app.features.timesheets.view.fragment;

import com.elvavel.app.approval.status.DurationUnit;

/**
 * The type Period switch map.
 */
public final class PeriodSwitchMap {
  /**
   * Case numbers of the time periods.
   */
  public static final int[] $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsTimePeriod =
      new int[DurationUnit.values().length];

  static {
    // Any unit not listed here keeps the array default 0, which matches none of these case
    // numbers.
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsTimePeriod[DurationUnit.DAYS.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsTimePeriod[DurationUnit.WEEKS.ordinal()] = 2;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsTimePeriod[DurationUnit.MONTHS.ordinal()] = 3;
  }
}
