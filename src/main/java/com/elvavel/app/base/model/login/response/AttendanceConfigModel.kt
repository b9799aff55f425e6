/*
 * Groups attendance tracking settings tied to a customer id, all nullable with null defaults.
 */
package com.elvavel.app.base.model.login.response

data class AttendanceConfigModel(
    val customerId: Long? = null,
    val trackingPreference: String? = null,
    val trackingType: String? = null,
    val attendanceConfigApplicabilityType: String? = null,
    val isDisabled: Boolean? = null
)
