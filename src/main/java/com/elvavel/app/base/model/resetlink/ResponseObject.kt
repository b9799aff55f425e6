/*
 * Reset payload carrying a nullable affected count from the server.
 */
package com.elvavel.app.base.model.resetlink

data class ResponseObject(
    val affected: Int? = null
)
