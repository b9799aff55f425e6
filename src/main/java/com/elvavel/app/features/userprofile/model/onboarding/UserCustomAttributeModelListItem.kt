/*
 * Carries one custom attribute entry (ids, key, value, type and visibility), all nullable, and
 * serialises it to an Android Parcel. writeToParcel and CREATOR.createFromParcel rely on identical
 * field order. The nullable Longs and the Boolean each get a 0/1 presence flag, while strings are
 * written as they are.
 */
package com.elvavel.app.features.userprofile.model.onboarding

import android.os.Parcel
import android.os.Parcelable

data class UserCustomAttributeModelListItem(
	val attributeId: Long? = null,
	val accessType: String? = null,
	val attributeType: String? = null,
	val entityType: String? = null,
	val isPublic: Boolean? = null,
	val id: Long? = null,
	val attributeKey: String? = null,
	val value: String? = null
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(this.attributeId == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeLong(this.attributeId)}
        parcel.writeString(this.accessType)
        parcel.writeString(this.attributeType)
        parcel.writeString(this.entityType)
        // The Boolean is stored as two ints: the presence flag, then 1 for true or 0 for false.
        // For example, isPublic = false writes 1, 0, and null writes only 0.
        if(this.isPublic == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeInt(if(this.isPublic) 1 else 0 )}
        if(this.id == null) { parcel.writeInt(0) } else {parcel.writeInt(1); parcel.writeLong(this.id)}
        parcel.writeString(this.attributeKey)
        parcel.writeString(this.value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserCustomAttributeModelListItem> {
            override fun createFromParcel(parcel: Parcel) : UserCustomAttributeModelListItem = UserCustomAttributeModelListItem(
                if(parcel.readInt() == 0) null else parcel.readLong(), 
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0, 
                if(parcel.readInt() == 0) null else parcel.readLong(), 
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int): Array<UserCustomAttributeModelListItem?> = arrayOfNulls(size)
        }
    }
}
