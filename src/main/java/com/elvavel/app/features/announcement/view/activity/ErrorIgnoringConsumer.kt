package com.elvavel.app.features.announcement.view.activity

internal object ErrorIgnoringConsumer : l.a.a.e.f<Throwable> {
    /**
     * The throwable is dropped: nothing is logged, rethrown or recorded.
     */
    override fun a(e: Throwable) {}
}
