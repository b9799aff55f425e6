/*
 * Immutable pair of an optional emoji unicode string and a text label.
 */
package com.elvavel.app.base.emoji.model

data class Reaction constructor(
  val unicode: String? = null,
  val text: String? = null
)
