/*
 * Holds one signer's entry within a signature request and copies it through an Android Parcel.
 * writeToParcel writes five nullable longs, each behind a presence flag, mixed with three strings,
 * and createFromParcel reads them back in the same sequence. SignatureRequest places this layout
 * directly inside its own parcel, so any change here also shifts how that parcel is read.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcel
import android.os.Parcelable

data class SignerDetail(
    var customerId: Long? = null,
    var id: Long? = null,
    var mailId: String? = null,
    var sentOn: Long? = null,
    var signatureId: Long? = null,
    var signerName: String? = null,
    var signingOrder: Long? = null,
    var status: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable longs are preceded by a presence flag (1 = present, 0 = null)
        val customerId = this.customerId
        // On read, the long follows only when the flag is non-zero, so a null customerId takes 4
        // bytes and a present one takes 12.
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mailId)
        val sentOn = this.sentOn
        if (sentOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(sentOn)
        } else {
            parcel.writeInt(0)
        }
        val signatureId = this.signatureId
        if (signatureId != null) {
            parcel.writeInt(1)
            parcel.writeLong(signatureId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(signerName)
        val signingOrder = this.signingOrder
        if (signingOrder != null) {
            parcel.writeInt(1)
            parcel.writeLong(signingOrder)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignerDetail> {
        override fun createFromParcel(parcel: Parcel): SignerDetail {
            return SignerDetail(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<SignerDetail?> {
            return arrayOfNulls(size)
        }

    }
}
