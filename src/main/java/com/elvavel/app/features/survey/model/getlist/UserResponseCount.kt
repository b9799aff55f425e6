/*
 * Pairs an expected and an actual response count, both optional.
 */
package com.elvavel.app.features.survey.model.getlist

data class UserResponseCount(
    val expected: Int? = null,
    val actual: Int? = null
)
