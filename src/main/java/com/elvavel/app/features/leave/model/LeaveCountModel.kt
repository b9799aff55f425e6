/*
 * Holds one user's leave counts and linked leave type; every field is nullable and defaults to
 * null.
 */
package com.elvavel.app.features.leave.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can travel between Android components in
 * Bundles or Intents.
 */
@Parcelize
data class LeaveCountModel(
    var userLeaveId: Long? = null,
    var approvedLeaveCount: Float? = null,
    var appliedLeaveCount: Float? = null,
    var totalApplicableLeave: Float? = null,
    var description: Long? = null,
    var leaveModel: LeaveModel? = null,
) : Parcelable
