/*
 * Holds one changed attribute's data type with its values before and after the change.
 */
package com.elvavel.app.features.leave.model

data class AuditChangeInfo(
    val attributeName: String? = null,
    val dataType: String? = null,
    val oldValue: Any? = null,
    val newValue: Any? = null
)
