/*
 * Carries one activity log entry (the action, the updating user, field-level changes and the
 * update time), built from JSON by Gson through the serialized names and passed between Android
 * components as a Parcelable. CREATOR delegates to the Parcel constructor, which must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.elvavel.app.base.model.activitylogs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.user.UserDetails

data class ActivityLogContentItem(
        @SerializedName("ACTION")
        val action:String? = null,
        @SerializedName("UPDATED_BY")
        val userDetails: UserDetails? = null,
        val changes:List<ChangesItem?>? = null,
        @SerializedName("UPDATED_ON")
        val updateon:Long? = null):Parcelable {
    companion object CREATOR : Parcelable.Creator<ActivityLogContentItem> {
        override fun createFromParcel(parcel: Parcel): ActivityLogContentItem {
            return ActivityLogContentItem(parcel)
        }

        override fun newArray(size: Int): Array<ActivityLogContentItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each nullable field after the action string is preceded by an int flag, where 0 means null.
     * The read order here (action, user, changes, time) mirrors writeToParcel, so reordering
     * either side misreads every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { UserDetails.CREATOR.createFromParcel(parcel) },
            parcel.takeIf { it.readInt() != 0 }?.let {
                // The size exists in the parcel only when the list flag was non-zero, which is why
                // it is read after that check.
                val size = it.readInt()
                val items = ArrayList<ChangesItem?>(size)
                repeat(size) {
                    // each item is preceded by a presence flag
                    items.add(if (parcel.readInt() != 0) ChangesItem.CREATOR.createFromParcel(parcel) else null)
                }
                items
            },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        userDetails?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        // takeIf yields null when changes is null, so the elvis branch writes the lone 0 flag. For
        // example, changes = [item, null] writes 1, 2, 1, the item's three strings, then 0.
        parcel.takeIf { changes != null }?.let {
            changes?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { changesItem ->
                    changesItem?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } ?: run {
                        parcel.writeInt(0)
                    }
                }
            }
        } ?: run {
            parcel.writeInt(0)
        }
        updateon?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
