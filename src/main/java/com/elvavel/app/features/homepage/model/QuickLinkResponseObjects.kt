/*
 * Holds a nullable list of quick links along with nullable paging values: total pages, first and
 * last flags, element counts, size and number.
 */
package com.elvavel.app.features.homepage.model

data class QuickLinkResponseObjects(

    var content : List<QuickLink>? = null,

    var totalPages : Int? = null,

    var last : Boolean? = null,

    var totalElements : Int? = null,

    var numberOfElements : Int? = null,

    var first : Boolean? = null,

    var size : Int? = null,

    var number : Int? = null
)
