package com.elvavel.app.features.announcement.view.activity

internal object HomeNoOpAction : l.a.a.e.a {
    /**
     * Empty run, so using this as an action has no effect.
     */
    override fun run() {}
}
