/*
 * Groups a list of TaskCheckInsItem entries with a TaskCheckInsAdapter and a TaskTimeline state
 * into one immutable value.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.huddle.adapter.TaskCheckInsAdapter
import com.elvavel.app.huddle.types.TaskTimeline

import java.util.ArrayList

data class HuddleTaskBoardModel(
    val dataList : ArrayList<TaskCheckInsItem>,
    val dataAdapter : TaskCheckInsAdapter,
    val huddleTaskState : TaskTimeline
)
