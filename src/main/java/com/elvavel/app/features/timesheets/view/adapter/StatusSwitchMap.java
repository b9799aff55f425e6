/*
 * Fills an array indexed by RequestStatus ordinal with switch case numbers, once, when the class
 * is initialised.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import com.elvavel.app.approval.status.RequestStatus;

public final class StatusSwitchMap {
  // Maps enum ordinals to switch case labels
  public static final int[] $SwitchMap$com$elvavel$app$feature$timesheet$model$TimeEntryStatusEnum =
      new int[RequestStatus.values().length];

  static {
    // PENDING maps to 1 and REJECTED to 2; every other RequestStatus keeps the int default of 0.
    $SwitchMap$com$elvavel$app$feature$timesheet$model$TimeEntryStatusEnum[RequestStatus.PENDING.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$feature$timesheet$model$TimeEntryStatusEnum[RequestStatus.REJECTED.ordinal()] = 2;
  }
}
