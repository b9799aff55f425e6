/*
 * Holds one dated event record with its ids and event data, all defaulting to null.
 */
package com.elvavel.app.features.homepage.model

data class DailyhumResponseModel(
    var commentCount: Int? = null,
    val createdOn: Long? = null,
    val customerId: Long? = null,
    val event: String? = null,
    val year: Long? = null,
    val eventData: TodayHumEventModel? = null,
    val eventDate: Long? = null,
    val id: Long? = null,
    val userId: Long? = null
)
