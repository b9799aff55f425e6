/*
 * Holds a case-number table for TaskStatus that is filled once at class initialization. Constants
 * not listed keep 0.
 */
package com.elvavel.app.huddle.adapter;

import com.elvavel.app.huddle.types.TaskStatus;

// Ordinal lookup table for switches over TaskStatus.
public final class StatusSwitchMap {
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus = new int[TaskStatus.values().length];

    static {
        // The numbering here is BLOCKED 1, ON_TRACK 2, COMPLETED 3. This differs from
        // TrackStatusSwitchMap, so the two tables cannot be swapped.
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[TaskStatus.BLOCKED.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[TaskStatus.ON_TRACK.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[TaskStatus.COMPLETED.ordinal()] = 3;
    }
}
