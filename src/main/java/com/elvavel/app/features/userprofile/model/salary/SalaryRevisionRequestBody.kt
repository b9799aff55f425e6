/*
 * Describes a salary revision to send, grouping the total, fixed and variable parts, percentage
 * change, attachment and effective date with the revision and user ids.
 */
package com.elvavel.app.features.userprofile.model.salary

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a caller sets only what a given request
 * needs. total and variable share the VariableRequestBody type.
 */
@Keep
data class SalaryRevisionRequestBody(
    @field:SerializedName("id")
    val id: Long? = null,

    @field:SerializedName("hasEditAccess")
    val hasEditAccess: Boolean? = null,

    @field:SerializedName("total")
    val total: VariableRequestBody? = null,

    @field:SerializedName("attachment")
    val attachment: Attachment? = null,

    @field:SerializedName("percentageChange")
    val percentageChange: PercentageChange? = null,

    @field:SerializedName("variable")
    val variable: VariableRequestBody? = null,

    @field:SerializedName("fixed")
    val fixed: Fixed? = null,

    @field:SerializedName("lastRevisionOn")
    val lastRevisionOn: Long? = null,

    @field:SerializedName("timeSinceLastRevision")
    val timeSinceLastRevision: Int? = null,

    @field:SerializedName("userId")
    val userId: Long? = null,

    @field:SerializedName("effectiveFrom")
    val effectiveFrom: EffectiveFrom? = null
)
