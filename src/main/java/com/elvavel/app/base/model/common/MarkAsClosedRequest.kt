/*
 * Request body holding one nullable, mutable status string.
 */
package com.elvavel.app.base.model.common

data class MarkAsClosedRequest (
      var status: String? = null
)
