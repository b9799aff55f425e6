package com.elvavel.app.huddle.checkin.holder;

import com.elvavel.app.feature.huddle.model.CheckInStatus;

// Ordinal lookup table for switches over CheckInStatus.
public final class PendingStatusSwitchMap {
    /**
     * The five statuses below map to cases 1 to 5 in written order; any other CheckInStatus stays
     * 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus = new int[CheckInStatus.values().length];

    static {
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[CheckInStatus.ABSENT.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[CheckInStatus.BLOCKED.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[CheckInStatus.OBJECTIVE_MET.ordinal()] = 3;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[CheckInStatus.ON_TRACK.ordinal()] = 4;
        $SwitchMap$com$elvavel$app$feature$huddle$model$CheckInStatus[CheckInStatus.PENDING.ordinal()] = 5;
    }
}
