/*
 * Describes one follower attached to an entity, identified by entity type and ids, and makes it
 * Parcelable. writeToParcel and the parcel constructor must handle the fields in the same order:
 * follower, entityType, customerId, entityId, id. The companion CREATOR rebuilds instances through
 * that constructor.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class FollowerModelListItem(
    val follower: AssigneeResponseListItem? = null,
    val entityType: String? = null,
    val customerId: Long? = null,
    val entityId: Long? = null,
    val id: Long? = null
) : Parcelable {
    // Nullable values are stored as a presence flag (1/0) followed by the value.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) as AssigneeResponseListItem else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    /**
     * Each Long field gets a 1 flag followed by its value, or a lone 0; for example, customerId =
     * 7 writes 1 then 7, while null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (follower != null) {
            parcel.writeInt(1)
            // The nested item writes itself inline, so the reader must consume it with
            // AssigneeResponseListItem.CREATOR right after the flag.
            follower.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed here, because writeString records null itself and readString returns
        // it.
        parcel.writeString(entityType)
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (entityId != null) {
            parcel.writeInt(1)
            parcel.writeLong(entityId)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowerModelListItem> {
        override fun createFromParcel(parcel: Parcel): FollowerModelListItem {
            return FollowerModelListItem(parcel)
        }

        override fun newArray(size: Int): Array<FollowerModelListItem?> {
            return arrayOfNulls(size)
        }
    }
}
