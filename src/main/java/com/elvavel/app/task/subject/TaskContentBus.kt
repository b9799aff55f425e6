package com.elvavel.app.task.subject

import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object TaskContentBus {

    private val subject : BehaviorSubject<TaskContentItem> = BehaviorSubject.create()

    fun emitContentItem(contentItem : TaskContentItem) {

        // The one subject lives as long as the bus, so listeners get every item and a new
        // listener gets the latest one.
        subject.onNext(contentItem)
    }

    fun contentItems(): Observable<TaskContentItem> = subject
}
