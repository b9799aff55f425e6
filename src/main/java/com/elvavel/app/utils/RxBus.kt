package com.elvavel.app.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * App-wide event bus: one screen publishes an event object, the screens that listen for its class
 * reload. Events are not replayed, so only subscriptions active at publish time receive them.
 */
object RxBus {

    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun post(event: Any) = publish(event)

    /**
     * Emits only the published events of the given class.
     */
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
