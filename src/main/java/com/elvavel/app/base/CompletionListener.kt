package com.elvavel.app.base

/**
 * Adapts a Kotlin lambda to h.c.a.e.a.b.c by forwarding each a() call unchanged.
 */
internal class CompletionListener constructor(private val callback: (h.c.a.e.a.b.b) -> Unit): h.c.a.e.a.b.c {
    override fun a(state: h.c.a.e.a.b.b) {
        callback(state)
    }
}
