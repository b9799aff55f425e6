/*
 * Response pairing a nullable Double result with a nullable Status.
 */
package com.elvavel.app.base.model.common

data class DoubleResponseObject (
      val responseObject: Double? = null,
      val status: Status? = null
)
