/*
 * Plain data holder for one tracking code entry; every field is nullable and defaults to null.
 */
package com.elvavel.app.features.learn.model

data class TrackingCodeResponseObject(
    val createdBy : Long? = null,
    val customerId : Long? = null,
    val questionnaireId : Long? = null,
    val trackingCode : String? = null,
    val startTime : String? = null,
    val id : Long? = null,
    val createdOn : String? = null

)
