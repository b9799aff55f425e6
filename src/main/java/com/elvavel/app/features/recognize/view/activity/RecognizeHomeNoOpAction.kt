package com.elvavel.app.features.recognize.view.activity

import io.reactivex.rxjava3.functions.Action

/**
 * onComplete for the emoji subscription; completion needs no handling.
 */
object RecognizeHomeNoOpAction : Action {
    override fun run() { /* No operation needed here */ }
}
