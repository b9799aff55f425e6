/*
 * Holds just the id identifying an immediate child.
 */
package com.elvavel.app.features.okr.model

data class ImmediateChildren(
    var id: Long? = null
)
