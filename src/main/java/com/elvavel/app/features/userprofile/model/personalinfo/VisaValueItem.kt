/*
 * Holds one editable visa entry with its expiry, number, name, attachment and type; @Parcelize
 * supplies the parceling, and attachment and type start as empty objects rather than null.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import android.os.Parcelable

import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VisaValueItem(
    var validUpto: Long?=null,
    val id: Long?=null,
    var idNumber: String?=null,
    var visaName: String?=null,
    var attachment: DocumentValue?=DocumentValue(),
    var type: IdentificationType?=IdentificationType()
): Parcelable {

}
