package com.elvavel.app.features.ideate.challenge.view.dialogfragment

internal object ObjectFactory
    : Function0<l.a.a.c.a> {
    // Each invocation constructs a new instance; nothing is cached between calls.
    override fun invoke(): l.a.a.c.a {
        return l.a.a.c.a()
    }
}
