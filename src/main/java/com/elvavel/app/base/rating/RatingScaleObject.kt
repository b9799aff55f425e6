/*
 * Carries two optional integers, a text value and a type that defaults to 3.
 */
package com.elvavel.app.base.rating

data class RatingScaleObject(
	val text: Int? = null,
	val type: Int? = 3
)
