/*
 * Pairs an optional reaction with an optional action, both null by default.
 */
package com.elvavel.app.features.recognize.model

data class CreateDeleteReaction(
    val reaction: String? = null,
    val action: String? = null
)
