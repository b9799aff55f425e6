package com.elvavel.app.features.announcement.view.activity

internal object HomeErrorIgnoringConsumer : l.a.a.e.f<Throwable> {
    /**
     * The throwable is discarded without logging or rethrowing.
     */
    override fun a(e: Throwable) {}
}
