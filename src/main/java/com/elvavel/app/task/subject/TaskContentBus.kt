package com.elvavel.app.task.subject

import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import io.reactivex.rxjava3.subjects.BehaviorSubject

object TaskContentBus {

    private var subject : BehaviorSubject<TaskContentItem>? = null

    fun emitContentItem(contentItem : TaskContentItem) {

        // The field is reassigned on every call, so the previous instance is dropped.
        subject = BehaviorSubject.create()

        subject?.onNext(contentItem)
    }
}
