package com.elvavel.app.features.task.view.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.ViewIds
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem

/**
 * Initializer for assignee RecyclerView
 */
internal class AssigningToListInitializer(
    private val list: List<TaskContentItem>,
    private val activity: TaskDetailActivity
) : Runnable {
    override fun run() {
        activity.findViewById<RecyclerView>(ViewIds.taskDetailAssigningToRv)
            .layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // Each run replaces any earlier calculator on the activity.
        activity.avatarRowCalculator = AvatarRowCalculator(activity.viewModelFactory)

        activity.assigneeItemLayout.bindViews(
            activity.findViewById<RecyclerView>(ViewIds.taskDetailAssigningToRv),
            activity.findViewById<FrameLayout>(ViewIds.taskDetailAssigneesFrame),
            activity.findViewById<RecyclerView>(ViewIds.taskDetailAssigningToRv),
            list
        )

        val taskItem = activity.taskItem
        // A null taskItem takes the else branch, so assignees stay clickable unless isTaskEditable
        // is explicitly false.
        if (taskItem?.isTaskEditable == false) {
            // Use no-op implementations when task is not editable
            activity.assigneeItemLayout.setShowMoreIndicator(false)
            activity.assigneeItemLayout.setAdapterDialogInterface(NoOpAction)
        } else {
            activity.assigneeItemLayout.setShowMoreIndicator(true)
            activity.assigneeItemLayout.setAdapterDialogInterface { activity.onAssigneesClicked() }
        }

        // Runs only after views, list and click behaviour are bound, then the adapter is built
        // from the computed count.
        activity.assigneeItemLayout.calculateItemCount()
        activity.assigneeItemLayout.setupAdapter()
    }
}
