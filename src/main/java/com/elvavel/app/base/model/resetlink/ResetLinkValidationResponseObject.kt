/*
 * Payload of the reset-link check: a nullable boolean result.
 */
package com.elvavel.app.base.model.resetlink

data class ResetLinkValidationResponseObject(
    val result: Boolean? = null
)
