/*
 * A category name paired with a score, both optional.
 */
package com.elvavel.app.features.teamHum.model

data class Category (
    var categoryName             : String? = null,
    var score                    : Double?   = null,
)
