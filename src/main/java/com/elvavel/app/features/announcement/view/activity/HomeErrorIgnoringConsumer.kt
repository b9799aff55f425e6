/*
 * An RxJava error consumer that takes any Throwable and does nothing with it.
 */
package com.elvavel.app.features.announcement.view.activity

internal object HomeErrorIgnoringConsumer : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
