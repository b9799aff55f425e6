package com.elvavel.app.features.shifts.adapter;

import com.elvavel.app.modules.shifts.model.ShiftType;

public final class ShiftTypeSwitchMap {
  // Maps each ShiftType ordinal to its switch case index
  public static final int[] $SwitchMap$com$elvavel$app$modules$shifts$model$ShiftType = new int[ShiftType.values().length];

  static {
    // Case values start at 1, so any ShiftType not listed keeps the int default 0, matching
    // neither case.
    $SwitchMap$com$elvavel$app$modules$shifts$model$ShiftType[ShiftType.MY_SHIFT.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$modules$shifts$model$ShiftType[ShiftType.TEAM_SHIFT.ordinal()] = 2;
  }
}
