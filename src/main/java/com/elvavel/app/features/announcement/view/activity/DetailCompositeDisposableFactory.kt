package com.elvavel.app.features.announcement.view.activity

internal object DetailCompositeDisposableFactory : () -> l.a.a.c.a {
    /**
     * Every invoke builds a new instance, so callers never share one.
     */
    override fun invoke() = l.a.a.c.a()
}
