/*
 * Holds an optional status code, reason phrase and protocol version, each defaulting to null.
 */
package com.elvavel.app.features.globalSearch.model

data class UpdateSearchHistoryResponse(
    val statusCode: Int? = null,
    val reasonPhrase: String? = null,
    val protocolVersion: ProtocolVersion? = null
)
