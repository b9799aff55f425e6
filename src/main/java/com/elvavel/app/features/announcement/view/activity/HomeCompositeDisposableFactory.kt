package com.elvavel.app.features.announcement.view.activity

internal object HomeCompositeDisposableFactory : () -> l.a.a.c.a {
    /**
     * Each invoke constructs a separate instance; none is reused.
     */
    override fun invoke() = l.a.a.c.a()
}
