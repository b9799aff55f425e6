package com.elvavel.app.features.gamification.view.activity

/**
 * A null Boolean reads as false.
 */
val Boolean?.isTrue: Boolean
  get() = orFalse(this)

private fun orFalse(value: Boolean?): Boolean = value ?: false

/**
 * The same read for callers that name it: NullableBooleans.isTrue(value).
 */
object NullableBooleans {
  fun isTrue(value: Boolean?): Boolean = value.isTrue
}
