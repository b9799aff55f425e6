/*
 * Pairs an access type string with a salary revision value for the total. @Parcelize makes it
 * Parcelable, so it can travel in an Intent or Bundle.
 */
package com.elvavel.app.features.userprofile.model.salary

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class SalaryRevisionTotal(

    @field:SerializedName("accessType")
    val accessType: String? = null,

    @field:SerializedName("value")
    val value: SalaryRevisionValue? = null

) : Parcelable
