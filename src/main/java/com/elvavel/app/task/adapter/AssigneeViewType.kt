package com.elvavel.app.task.adapter

/**
 * The row kinds of an assignee avatar row: an avatar, the trailing add button, the trailing
 * "+n" counter, or the counter that also carries the add icon.
 */
object AssigneeViewType {
    const val VIEW_TYPE_ASSIGNEE = 0
    const val VIEW_TYPE_ADD_NEW = 1
    const val VIEW_TYPE_PLUS_COUNTER = 2
    const val VIEW_TYPE_ADD_NEW_PLUS_COUNTER = 3
}
