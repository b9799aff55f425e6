package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.approval.status.DurationUnit;

public final class PeriodSwitchMap {
  // Maps enum ordinals to switch case labels
  public static final int[] $SwitchMap$com$elvavel$app$feature$timesheet$model$Period =
      new int[DurationUnit.values().length];

  static {
    // Indexed by ordinal: DAYS maps to 1, WEEKS 2, MONTHS 3; any other DurationUnit stays 0, matching no
    // case.
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[DurationUnit.DAYS.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[DurationUnit.WEEKS.ordinal()] = 2;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[DurationUnit.MONTHS.ordinal()] = 3;
  }
}
