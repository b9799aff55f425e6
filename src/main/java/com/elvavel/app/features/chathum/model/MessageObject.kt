/*
 * Wraps one mutable, nullable messageKey string; the no-argument constructor leaves it null.
 */
package com.elvavel.app.features.chathum.model

data class MessageObject(
    var messageKey: String? = null
)
