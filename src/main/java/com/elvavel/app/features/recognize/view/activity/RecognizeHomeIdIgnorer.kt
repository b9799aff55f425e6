/*
 * Id callback that does nothing, filling one adapter listener slot.
 */
package com.elvavel.app.features.recognize.view.activity

object RecognizeHomeIdIgnorer : (Long?) -> Unit {
    override fun invoke(id: Long?) { /* Id not required */ }
}
