/*
 * Holds one skill search record (audit ids, timestamps, a deleted flag, a name and a list of skill
 * level entries) and converts it to and from an Android Parcel. writeToParcel and createFromParcel
 * must handle the same fields in the same order, because a Parcel is read back strictly in
 * sequence. Each nullable number, the Boolean and the list are preceded by an int presence flag, 1
 * for a value and 0 for null. List items delegate to SkillLevelModelLists' own parcel code.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class SkillsSearchResponseObject(
    var createdBy: Long? = null,
    var createdOn: String? = null,
    var customerId: Long? = null,
    var id: Long? = null,
    var isDeleted: Boolean? = null,
    var skillLevelModelLists: List<SkillLevelModelLists?>? = null,
    var skillName: String? = null,
    var updatedBy: Long? = null,
    var updatedOn: String? = null
) : Parcelable {

    // Nullable values are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val createdBy = this.createdBy
        if (createdBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdBy)
        } else {
            parcel.writeInt(0)
        }
        // Strings carry no presence flag because Parcel.writeString records null itself and
        // readString returns it.
        parcel.writeString(createdOn)
        val customerId = this.customerId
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
        val isDeleted = this.isDeleted
        if (isDeleted != null) {
            parcel.writeInt(1)
            // The Boolean becomes an int after its flag, so a non-null false writes 1 then 0, and
            // null writes just 0.
            parcel.writeInt(if (isDeleted) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val skillLevelModelLists = this.skillLevelModelLists
        if (skillLevelModelLists != null) {
            parcel.writeInt(1)
            // The size is written before the items so the reader knows how many to read; for
            // example, [a, null] writes 1, 2, 1, a's fields, then 0.
            parcel.writeInt(skillLevelModelLists.size)
            for (item in skillLevelModelLists) {
                if (item != null) {
                    parcel.writeInt(1)
                    // Each item gets its own presence flag because the list may contain null
                    // entries.
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(skillName)
        val updatedBy = this.updatedBy
        if (updatedBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedBy)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(updatedOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Java sees a static CREATOR field, which is where
     * Android looks for the factory when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<SkillsSearchResponseObject> {
        override fun createFromParcel(parcel: Parcel): SkillsSearchResponseObject {
            // Each read mirrors the matching write, so reordering any line here or in
            // writeToParcel shifts every later value.
            val createdBy = if (parcel.readInt() != 0) parcel.readLong() else null
            val createdOn = parcel.readString()
            val customerId = if (parcel.readInt() != 0) parcel.readLong() else null
            val id = if (parcel.readInt() != 0) parcel.readLong() else null
            val isDeleted = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val skillLevelModelLists: ArrayList<SkillLevelModelLists?>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                // A count of zero yields an empty list rather than null, keeping it distinct from
                // an absent list.
                skillLevelModelLists = ArrayList(count)
                while (count != 0) {
                    skillLevelModelLists.add(
                        if (parcel.readInt() != 0)
                            SkillLevelModelLists.CREATOR.createFromParcel(parcel) as SkillLevelModelLists
                        else null
                    )
                    count--
                }
            } else {
                skillLevelModelLists = null
            }
            val skillName = parcel.readString()
            val updatedBy = if (parcel.readInt() != 0) parcel.readLong() else null
            val updatedOn = parcel.readString()
            return SkillsSearchResponseObject(
                createdBy, createdOn, customerId, id, isDeleted,
                skillLevelModelLists, skillName, updatedBy, updatedOn
            )
        }

        override fun newArray(size: Int): Array<SkillsSearchResponseObject?> {
            // Supplies a typed array filled with nulls for code that unparcels arrays of this
            // class.
            return arrayOfNulls(size)
        }
    }
}
