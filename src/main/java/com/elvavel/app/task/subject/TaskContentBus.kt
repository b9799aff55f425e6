package com.elvavel.app.task.subject

import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem

object TaskContentBus {

    private var subject : l.a.a.j.a<TaskContentItem>? = null

    fun emitContentItem(contentItem : TaskContentItem) {

        // The field is reassigned on every call, so the previous instance is dropped.
        subject = l.a.a.j.a.a0()

        subject?.e(contentItem)
    }
}
