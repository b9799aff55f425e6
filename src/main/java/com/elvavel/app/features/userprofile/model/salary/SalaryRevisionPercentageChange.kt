/*
 * Pairs an access type string with a salary revision value for a percentage change. @Parcelize
 * makes it Parcelable, so it can be passed between Android components.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class SalaryRevisionPercentageChange(

    @field:SerializedName("accessType")
    val accessType: String? = null,

    @field:SerializedName("value")
    val value: SalaryRevisionValue? = null

) : Parcelable
