package com.elvavel.app.huddle.adapter;

import com.elvavel.app.feature.huddle.model.KeyResultStatus;

// Ordinal lookup table for switches over KeyResultStatus.
public final class TrackStatusSwitchMap {
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus = new int[KeyResultStatus.values().length];

    static {
        // Numbers differ from StatusSwitchMap: COMPLETED is 2 here but 3 there, so the two tables
        // are not interchangeable.
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[KeyResultStatus.BLOCKED.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[KeyResultStatus.COMPLETED.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[KeyResultStatus.ON_TRACK.ordinal()] = 3;
    }
}
