package com.elvavel.app.huddle.checkin.holder;

import com.elvavel.app.huddle.types.ObjectiveStatus;

// Ordinal lookup table for switches over ObjectiveStatus.
public final class PendingStatusSwitchMap {
    /**
     * The five statuses below map to cases 1 to 5 in written order; any other ObjectiveStatus stays
     * 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus = new int[ObjectiveStatus.values().length];

    static {
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[ObjectiveStatus.ABSENT.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[ObjectiveStatus.BLOCKED.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[ObjectiveStatus.OBJECTIVE_MET.ordinal()] = 3;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[ObjectiveStatus.ON_TRACK.ordinal()] = 4;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[ObjectiveStatus.PENDING.ordinal()] = 5;
    }
}
