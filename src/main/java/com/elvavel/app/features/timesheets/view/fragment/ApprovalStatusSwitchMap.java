/*
 * Fills two static lookup tables, each sized to RequestStatus.values() and indexed by ordinal,
 * giving PENDING and REJECTED case numbers 1 and 2 in opposite orders; every other status keeps
 * the array default 0.
 */
package com.elvavel.app.features.timesheets.view.fragment;

import com.elvavel.app.approval.status.RequestStatus;

/**
 * The type Approval status switch map.
 */
public final class ApprovalStatusSwitchMap {
  /**
   * Case numbers of the approval statuses, pending first.
   */
  public static final int[] $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus =
      new int[RequestStatus.values().length];
  /**
   * Case numbers of the approval statuses, rejected first.
   */
  public static final int[] $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus$;

  static {
    RequestStatus pending = RequestStatus.PENDING;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus[pending.ordinal()] = 1;
    RequestStatus rejected = RequestStatus.REJECTED;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus[rejected.ordinal()] = 2;
    // The second final field is assigned once, here in the static block, before the writes below.
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus$ =
        new int[RequestStatus.values().length];
    // In this table REJECTED maps to 1 and PENDING to 2, so one status yields different numbers
    // from the two tables.
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus$[rejected.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetsApprovalStatus$[pending.ordinal()] = 2;
  }
}
