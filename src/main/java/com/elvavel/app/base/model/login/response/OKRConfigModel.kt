/*
 * Plain data holder: every field is nullable and defaults to null, so any subset may be given.
 */
package com.elvavel.app.base.model.login.response

data class OKRConfigModel(
    val id: Long? = null,
    val customerId: Long? = null,
    val checkInFrequency: String? = null,
    val checkInFrequencyInDays: Int? = null,
    val isOkrEnabled: Boolean? = null,
    val createdBy: Long? = null
)
