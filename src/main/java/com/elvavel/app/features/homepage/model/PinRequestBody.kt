/*
 * Holds a required entity id and type string, both reassignable after construction.
 */
package com.elvavel.app.features.homepage.model

data class PinRequestBody(
    var entityId: Long,
    var entityType: String
)
