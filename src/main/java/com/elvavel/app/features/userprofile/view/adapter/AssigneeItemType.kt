package com.elvavel.app.features.userprofile.view.adapter

import com.elvavel.app.task.adapter.AssigneeViewType

/**
 * The row kinds of the profile's assignee avatar row; the same kinds as the task assignee row.
 */
object AssigneeItemType {
    fun profileType() = AssigneeViewType.VIEW_TYPE_ASSIGNEE
    fun addNewType() = AssigneeViewType.VIEW_TYPE_ADD_NEW
    fun plusCounterType() = AssigneeViewType.VIEW_TYPE_PLUS_COUNTER
    fun addNewPlusCounterType() = AssigneeViewType.VIEW_TYPE_ADD_NEW_PLUS_COUNTER
}
