/*
 * Carries one page of salary revision entries, plus the paging fields that tell where this page
 * sits among the rest.
 */
package com.elvavel.app.features.userprofile.model.salary

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.SortItem

/**
 * numberOfElements counts the entries on this page, and totalElements counts them across all
 * pages. first and last flag the ends. content and its items can each be null.
 */
@Keep
data class SalaryRevisionResponseObject(
    @SerializedName("number")
    val number: Int? = null,

    @SerializedName("last")
    val last: Boolean? = null,

    @SerializedName("numberOfElements")
    val numberOfElements: Int? = null,

    @SerializedName("size")
    val size: Int? = null,

    @SerializedName("totalPages")
    val totalPages: Int? = null,

    @SerializedName("sort")
    val sort: List<SortItem?>? = null,

    @SerializedName("content")
    val content: List<SalaryRevisionContentItem?>? = null,

    @SerializedName("first")
    val first: Boolean? = null,

    @SerializedName("totalElements")
    val totalElements: Int? = null
)
