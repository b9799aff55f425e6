/*
 * A name and value pair of Strings; neither field accepts null.
 */
package com.elvavel.app.features.hrbot.model

data class UserAttrs(
    val name: String,
    val value: String
)
