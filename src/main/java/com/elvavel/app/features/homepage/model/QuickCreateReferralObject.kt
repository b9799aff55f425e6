/*
 * Carries a referral's name, email, description, attachments and two optional StringPair choices
 * through an Android Parcel. The writer and CREATOR.createFromParcel follow one fixed order: three
 * strings, the attachment count and items, then relationType and salutationType, each behind its
 * flag. The attachment list is non-null and holds non-null items, so it has no presence flags at
 * all.
 */
package com.elvavel.app.features.homepage.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.task.model.common.AttachmentsItem

data class QuickCreateReferralObject(
    val referralName: String? = null,
    val referralEmail: String? = null,
    val description: String? = null,
    val mAttachmentList: MutableList<AttachmentsItem> = mutableListOf(),
    val relationType: StringPair? = null,
    val salutationType: StringPair? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referralName)
        parcel.writeString(referralEmail)
        parcel.writeString(description)
        // No list flag is needed because the list cannot be null; an empty list writes only the
        // count 0.
        parcel.writeInt(mAttachmentList.size)
        for (item in mAttachmentList) {
            item.writeToParcel(parcel, 0)
        }
        // Nullable parcelables are written behind a presence flag
        if (relationType != null) {
            parcel.writeInt(1)
            relationType.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (salutationType != null) {
            parcel.writeInt(1)
            salutationType.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuickCreateReferralObject> {
        override fun createFromParcel(parcel: Parcel): QuickCreateReferralObject {
            val referralName = parcel.readString()
            val referralEmail = parcel.readString()
            val description = parcel.readString()
            // Example: two attachments give count 2, so two AttachmentsItem records are read
            // before the relationType flag.
            var count = parcel.readInt()
            val list = ArrayList<AttachmentsItem>(count)
            while (count != 0) {
                list.add(AttachmentsItem.CREATOR.createFromParcel(parcel))
                count--
            }
            // The flags must be read in the same order they were written, relationType before
            // salutationType, or the two values swap or misread.
            val relationType =
                if (parcel.readInt() != 0) StringPair.CREATOR.createFromParcel(parcel) else null
            val salutationType =
                if (parcel.readInt() != 0) StringPair.CREATOR.createFromParcel(parcel) else null
            // Passing every argument by position relies on the constructor's parameter order
            // matching this list.
            return QuickCreateReferralObject(referralName, referralEmail, description, list, relationType, salutationType)
        }

        override fun newArray(size: Int): Array<QuickCreateReferralObject?> {
            return arrayOfNulls(size)
        }
    }
}
