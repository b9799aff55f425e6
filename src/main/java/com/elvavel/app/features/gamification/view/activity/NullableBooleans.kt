package com.elvavel.app.features.gamification.view.activity

/**
 * Reads a Boolean that may be missing: only a present true counts as true.
 */
object NullableBooleans {
    fun isTrue(value: Boolean?): Boolean = value == true
}
