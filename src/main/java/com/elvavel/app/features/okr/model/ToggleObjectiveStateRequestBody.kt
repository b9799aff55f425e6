/*
 * Carries one state string as a read-only field, null if not given.
 */
package com.elvavel.app.features.okr.model

data class ToggleObjectiveStateRequestBody (
    val state: String? = null
    )
