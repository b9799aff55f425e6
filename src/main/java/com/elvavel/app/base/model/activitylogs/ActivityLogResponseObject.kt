/*
 * Holds one page of activity log entries with its paging metadata (page number, page size, element
 * and page totals, first/last flags and sort order), filled by Gson and passed between Android
 * components as a Parcelable. All nine fields are written with a leading int presence flag, in
 * declaration order, and the Parcel constructor reads them back in that same order. Content
 * entries are written through ActivityLogContentItem.writeToParcel and rebuilt through its
 * CREATOR, so that class's parcel layout is nested inside this one and any change to it shifts
 * everything that follows.
 */
package com.elvavel.app.base.model.activitylogs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.SortItem

data class ActivityLogResponseObject(
        val number: Int? = null,
        val last: Boolean? = null,
        val size: Int? = null,
        val numberOfElements: Int? = null,
        val totalPages: Int? = null,
        val sort: List<SortItem?>? = null,
        @SerializedName("content")
        val activityLogContentList: List<ActivityLogContentItem?>? = null,
        val first: Boolean? = null,
        val totalElements: Int? = null):Parcelable{
    companion object CREATOR : Parcelable.Creator<ActivityLogResponseObject> {
        override fun createFromParcel(parcel: Parcel): ActivityLogResponseObject {
            return ActivityLogResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<ActivityLogResponseObject?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads back the sequence that writeToParcel produces. Booleans arrive as a presence flag
     * followed by 1 for true or 0 for false, so last = false is stored as 1, 0, while null is
     * stored as just 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.takeIf { it.readInt() != 0 }?.let {
                // Sort items carry no presence flag of their own: readValue reads the type tag
                // that writeValue stored, including for null entries, and uses SortItem's class
                // loader to rebuild them.
                val size = it.readInt()
                val items = ArrayList<SortItem?>(size)
                repeat(size) {
                    items.add(parcel.readValue(SortItem::class.java.classLoader) as SortItem?)
                }
                items
            },
            parcel.takeIf { it.readInt() != 0 }?.let {
                val size = it.readInt()
                val items = ArrayList<ActivityLogContentItem?>(size)
                repeat(size) {
                    // each item is preceded by a presence flag
                    items.add(if (parcel.readInt() != 0) ActivityLogContentItem.createFromParcel(parcel) else null)
                }
                items
            },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
            parcel.readInt().takeIf { it != 0 }?.let {parcel.readInt() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        number?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        last?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }

        size?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        numberOfElements?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        totalPages?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        // The whole sort list gets one flag and a size, then each element goes through writeValue,
        // which must stay paired with readValue in the constructor.
        parcel.takeIf { sort != null }?.let {
            sort?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { sortItem ->
                    parcel.writeValue(sortItem)
                }
            }
        } ?: run {
            parcel.writeInt(0)
        }
        // A null content list writes only the 0 flag. For example, two entries with the second one
        // null write 1, 2, 1, the first entry's fields, then 0.
        parcel.takeIf { activityLogContentList != null }?.let {
            activityLogContentList?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { activityLogContent ->
                    activityLogContent?.let {
                        parcel.writeInt(1)
                        activityLogContent.writeToParcel(parcel, 0)
                    } ?: run {
                        parcel.writeInt(0)
                    }
                }
            }
        } ?: run {
            parcel.writeInt(0)
        }
        first?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        totalElements?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }
}
