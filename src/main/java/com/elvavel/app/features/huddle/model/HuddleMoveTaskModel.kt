/*
 * Pairs a task check-in item with a TaskTimeline state, both nullable, as one parcelable model.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcelable
import com.elvavel.app.huddle.types.TaskTimeline
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HuddleMoveTaskModel(val content: TaskCheckInsItem? = null,
                               val huddleTaskState : TaskTimeline ? = null) : Parcelable
