package com.elvavel.app.features.shifts.adapter;

import com.elvavel.app.shift.type.ShiftScope;

public final class ShiftTypeSwitchMap {
  // Maps each ShiftScope ordinal to its switch case index
  public static final int[] $SwitchMap$com$elvavel$app$modules$shifts$model$ShiftType = new int[ShiftScope.values().length];

  static {
    // Case values start at 1, so any ShiftScope not listed keeps the int default 0, matching
    // neither case.
    $SwitchMap$com$elvavel$app$modules$shifts$model$ShiftType[ShiftScope.MY_SHIFT.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$modules$shifts$model$ShiftType[ShiftScope.TEAM_SHIFT.ordinal()] = 2;
  }
}
