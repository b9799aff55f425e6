/*
 * Rx error consumer that drops every error, used for emoji selection.
 */
package com.elvavel.app.features.recognize.view.activity

import io.reactivex.rxjava3.functions.Consumer

object RecognizeHomeErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) { /* Error is ignored */ }
}
