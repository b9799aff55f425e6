/*
 * Holds an objective's id, name and deleted flag, all null by default.
 */
package com.elvavel.app.features.okr.model

data class OkrObjectiveSearchItem (
    var id: Long? = null,
    var isDeleted: Boolean? = null,
    var name: String? = null
)
