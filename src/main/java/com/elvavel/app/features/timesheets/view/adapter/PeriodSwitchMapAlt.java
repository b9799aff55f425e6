package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.feature.timesheet.model.Period;

public final class PeriodSwitchMapAlt {
  // Maps enum ordinals to switch case labels
  public static final int[] $SwitchMap$com$elvavel$app$feature$timesheet$model$Period =
      new int[Period.values().length];

  static {
    // Sized from values(), so a new Period never overflows; unlisted constants stay 0 and hit no
    // case.
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[Period.DAYS.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[Period.WEEKS.ordinal()] = 2;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$Period[Period.MONTHS.ordinal()] = 3;
  }
}
