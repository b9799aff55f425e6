/*
 * Carries one page of location items with nullable paging data: number and size, totals, and first
 * and last flags.
 */
package com.elvavel.app.base.model.locationsearch

data class OnBoardingLocationResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: Any? = null,
    val content: List<LocationItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
