package com.elvavel.app.huddle.adapter;

import com.elvavel.app.feature.huddle.model.KeyResultStatus;

// Ordinal lookup table for switches over KeyResultStatus.
public final class StatusSwitchMap {
    /**
     * Sized from values(), so every ordinal fits; constants not set below stay 0, which matches no
     * case.
     */
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus = new int[KeyResultStatus.values().length];

    static {
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[KeyResultStatus.BLOCKED.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[KeyResultStatus.ON_TRACK.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[KeyResultStatus.COMPLETED.ordinal()] = 3;
    }
}
