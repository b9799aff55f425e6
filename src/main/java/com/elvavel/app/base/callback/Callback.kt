/*
 * Declares a single hook, onComplete, which takes no arguments and returns nothing.
 */
package com.elvavel.app.base.callback

interface Callback {

    fun onComplete()

}
