/*
 * Wraps a paged salary revision history reply: responseObject holds the page and status the
 * outcome.
 */
package com.elvavel.app.features.userprofile.model.salary

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

/**
 * Both properties default to null, so check each before use.
 */
@Keep
data class SalaryRevisionHistoryResponse(
    @SerializedName("responseObject")
    val responseObject: SalaryRevisionResponseObject? = null,

    @SerializedName("status")
    val status: Status? = null
)
