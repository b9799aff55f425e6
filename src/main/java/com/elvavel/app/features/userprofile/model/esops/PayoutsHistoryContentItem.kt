/*
 * Holds one payouts history entry, parcelable for Android Bundles or Intents; every field defaults
 * to null, so readers must null-check each one.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject
import com.elvavel.app.features.userprofile.model.salary.BasicIdentityModel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayoutsHistoryContentItem(
    val editAccess: Boolean? = null,
    val givenOn: CommonAccessTypeAndLongValueObject? = null,
    val auditUserId: Long? = null,
    val customerId: Long? = null,
    val payout: PayoutsHistoryPayout? = null,
    val description: CommonAccessTypeAndStringValueObject? = null,
    val id: Long? = null,
    val basicIdentityModel: BasicIdentityModel? = null,
    val category: Category? = null,
    val userId: Long? = null,
    val createDate: Long? = null

) : Parcelable
