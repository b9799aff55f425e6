/*
 * Holds an optional name, user id and image URL, each defaulting to null.
 */
package com.elvavel.app.features.globalSearch.model

data class CommonUserIdObj(
    var name: String? = null, var userId: Long? = null, var imgUrl: String? =null
)
