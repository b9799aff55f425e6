/*
 * Holds a mutable title and description, both nullable and defaulting to null.
 */
package com.elvavel.app.features.homepage.model

data class EntityDetails(
    var title: String? = null,
    var description: String? = null
)
