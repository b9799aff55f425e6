package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.approval.status.DurationUnit;

public final class PeriodSwitchMapAlt {
  // Maps enum ordinals to switch case labels
  public static final int[] $SwitchMap$com$elvavel$app$feature$timesheet$model$Period =
      new int[DurationUnit.values().length];

  static {
    // Sized from values(), so a new DurationUnit never overflows; unlisted constants stay 0 and hit no
    // case.
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[DurationUnit.DAYS.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[DurationUnit.WEEKS.ordinal()] = 2;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[DurationUnit.MONTHS.ordinal()] = 3;
  }
}
