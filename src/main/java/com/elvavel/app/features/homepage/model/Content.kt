/*
 * Holds one text entry with its author and ids, every field nullable.
 */
package com.elvavel.app.features.homepage.model

data class Content(
    val createdOn: Long? = null,
    val id: Long? = null,
    val text: String? = null,
    val user: TodayHumEventModel? = null,
    val userId: Long? = null
)
