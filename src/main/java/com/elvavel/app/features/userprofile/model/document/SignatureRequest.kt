/*
 * Holds one signature request with its list of signer details and copies it into an Android Parcel
 * and back. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel
 * reads them back by position in that same order, so both sides must change together. Each
 * SignerDetail is written by its own writeToParcel and rebuilt by SignerDetail.CREATOR.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcel
import android.os.Parcelable

data class SignatureRequest(
    var customerId: Long? = null,
    var entityId: String? = null,
    var entityType: String? = null,
    var id: Long? = null,
    var name: String? = null,
    var provider: String? = null,
    var signatureRequestId: String? = null,
    var signerDetails: List<SignerDetail?>? = null,
    var status: String? = null,
    var url: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        val customerId = this.customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        // writeString records null on its own, so string fields need no presence flag.
        parcel.writeString(entityId)
        parcel.writeString(entityType)
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(provider)
        parcel.writeString(signatureRequestId)
        val signerDetails = this.signerDetails
        // The layout is a flag, the element count, then for each element a flag and its fields if
        // present; for example [a, null] becomes 1, 2, 1, a's fields, 0.
        if (signerDetails != null) {
            parcel.writeInt(1)
            parcel.writeInt(signerDetails.size)
            for (signerDetail in signerDetails) {
                if (signerDetail != null) {
                    parcel.writeInt(1)
                    // The element is written inline without a class name, so the reader must
                    // already know it is a SignerDetail.
                    signerDetail.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignatureRequest> {
        override fun createFromParcel(parcel: Parcel): SignatureRequest {
            return SignatureRequest(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The loop reads exactly count flag-and-element entries, which keeps the
                    // reader aligned for status and url.
                    var count = parcel.readInt()
                    val list = ArrayList<SignerDetail?>(count)
                    while (count != 0) {
                        list.add(if (parcel.readInt() != 0) SignerDetail.CREATOR.createFromParcel(parcel) else null)
                        count--
                    }
                    list
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SignatureRequest?> {
            return arrayOfNulls(size)
        }

    }
}
