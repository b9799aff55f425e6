/*
 * An RxJava Action whose run does nothing, for callbacks that need no work.
 */
package com.elvavel.app.features.announcement.view.activity

internal object NoOpAction : io.reactivex.rxjava3.functions.Action {
    override fun run() {}
}
