package com.elvavel.app.features.announcement.view.activity

internal object NoOpAction : l.a.a.e.a {
    /**
     * run has no side effect, so passing this changes nothing.
     */
    override fun run() {}
}
