/*
 * When run, builds the horizontal assignee avatar row on the task detail screen. It gives the
 * RecyclerView a horizontal layout manager and stores a new AvatarRowCalculator on the activity.
 * It binds that calculator to the views and the assignee list. It then picks the tap behaviour
 * from the task's editability. Last, it counts the items and builds the adapter.
 */
package com.elvavel.app.features.task.view.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.customview.AvatarRowCalculator

/**
 * Initializer for assignee RecyclerView
 */
internal class AssigningToListInitializer(
    private val list: List<AssigneesItem?>?,
    private val activity: TaskDetailActivity
) : Runnable {
    override fun run() {
        activity.findViewById<RecyclerView>(R.id.task_detail_assigning_to_rv)
            .layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        activity.assigneeItemLayout = AvatarRowCalculator(activity.getHelper())

        activity.assigneeItemLayout.bindViews(
            activity.findViewById<RecyclerView>(R.id.task_detail_assigning_to_rv),
            activity.findViewById<FrameLayout>(R.id.task_detail_assignees_frame),
            activity.findViewById<RecyclerView>(R.id.task_detail_assigning_to_rv),
            list
        )

        val taskItem = activity.taskItem
        // Only an explicit false disables editing; a null taskItem takes the else branch, which
        // shows the indicator and opens the assignee picker.
        if (taskItem?.isTaskEditable == false) {
            // Use no-op implementations when task is not editable
            activity.assigneeItemLayout.setShowMoreIndicator(false)
            activity.assigneeItemLayout.setAdapterDialogInterface(NoOpAction)
        } else {
            activity.assigneeItemLayout.setShowMoreIndicator(true)
            activity.assigneeItemLayout.setAdapterDialogInterface { activity.openAssigneePicker() }
        }

        activity.assigneeItemLayout.calculateItemCount()
        activity.assigneeItemLayout.setupAdapter()
    }
}
