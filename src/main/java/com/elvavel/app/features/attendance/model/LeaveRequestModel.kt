/*
 * Holds the details of one leave request as read-only fields, such as its dates, day count, status
 * and description.
 */
package com.elvavel.app.features.attendance.model

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments or
 * only some fields.
 */
data class LeaveRequestModel(
        val leaveEndDate: Long? = null,
        val leaveModel: LeaveModel? = null,
        val customerId: Long? = null,
        val leaveId: Long? = null,
        val id: Long? = null,
        val numberOfDays: Double? = null,
        val leaveStatus: String? = null,
        val userid: Long? = null,
        val leaveRequestDescription: String? = null,
        val leaveStartDate: Long? = null
)
