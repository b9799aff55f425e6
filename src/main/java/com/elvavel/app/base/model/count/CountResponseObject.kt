/*
 * Groups a count with integer fields named stringId and imageSrc, all nullable.
 */
package com.elvavel.app.base.model.count

data class CountResponseObject(
    val stringId: Int? = null,
    val count: Int? = null,
    val imageSrc: Int? = null
)
