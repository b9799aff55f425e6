/*
 * Describes one sort criterion: a property, its direction as text and as ascending/descending
 * flags, and case and null handling.
 */
package com.elvavel.app.base.model

data class SortItem(

    val nullHandling: String? = null,
    val ignoreCase: Boolean? = null,
    val property: String? = null,
    val ascending: Boolean? = null,
    val descending: Boolean? = null,
    val direction: String? = null

)
