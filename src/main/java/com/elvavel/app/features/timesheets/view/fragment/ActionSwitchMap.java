package com.elvavel.app.features.timesheets.view.fragment;

import com.elvavel.app.approval.status.ApprovalAction;

/**
 * The type Action switch map.
 */
public final class ActionSwitchMap {
  /**
   * Case numbers of the time sheet actions for the first switch.
   */
  public static final int[] $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction =
      new int[ApprovalAction.values().length];
  /**
   * Case numbers of the time sheet actions for the second switch.
   */
  public static final int[] $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$;
  /**
   * Case numbers of the time sheet actions for the third switch.
   */
  public static final int[] $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$$;

  static {
    // Each array is indexed by ordinal and sized from values(), so any action fits. Actions other
    // than these two stay 0 and match no listed case.
    ApprovalAction submitForApproval = ApprovalAction.SUBMIT_FOR_APPROVAL;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction[submitForApproval.ordinal()] = 1;
    ApprovalAction approved = ApprovalAction.APPROVED;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction[approved.ordinal()] = 2;
    // The second and third arrays repeat the first mapping, with submit for approval as 1 and
    // approved as 2. There is one array per separate switch.
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$ =
        new int[ApprovalAction.values().length];
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$[submitForApproval.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$[approved.ordinal()] = 2;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$$ =
        new int[ApprovalAction.values().length];
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$$[submitForApproval.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$features$timesheets$model$TimeSheetAction$$[approved.ordinal()] = 2;
  }
}
