/*
 * Holds a TaskStatus case-number table that is built once when the class initializes. Constants
 * not listed map to 0.
 */
package com.elvavel.app.huddle.adapter;

import com.elvavel.app.huddle.types.TaskStatus;

// Ordinal lookup table for switches over TaskStatus.
public final class TrackStatusSwitchMap {
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus = new int[TaskStatus.values().length];

    static {
        // Here COMPLETED is 2 and ON_TRACK is 3, the reverse of StatusSwitchMap. A switch must
        // read the table its cases were numbered against.
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[TaskStatus.BLOCKED.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[TaskStatus.COMPLETED.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$KeyResultStatus[TaskStatus.ON_TRACK.ordinal()] = 3;
    }
}
