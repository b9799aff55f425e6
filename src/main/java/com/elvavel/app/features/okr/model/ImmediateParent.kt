/*
 * Holds just the id identifying an immediate parent.
 */
package com.elvavel.app.features.okr.model

data class ImmediateParent(
    var id: Long? = null
)
