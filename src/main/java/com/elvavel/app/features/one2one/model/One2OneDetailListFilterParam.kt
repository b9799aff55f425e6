/*
 * Holds the filter choices for a one-to-one detail list and writes them into an Android Parcel by
 * hand. writeToParcel and CREATOR.createFromParcel must stay in step. Each nullable field goes out
 * as an int presence flag (1 or 0), followed by its value only when the flag is 1. The reader
 * consumes the same flags in constructor-parameter order. Lists add a size int after the flag, so
 * adding, removing or reordering a field means editing both methods together.
 */
package com.elvavel.app.features.one2one.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class One2OneDetailListFilterParam(
    var type: Int? = null,
    var one2OneWithUserIds: MutableList<Long>? = null,
    var one2OneWithUsersList: MutableList<AssigneeResponseListItem?>? = null,
    var o2oFrom: Long? = null,
    var o2oTo: Long? = null,
    var isLinkedToAppraisal: Boolean? = null,
    var isFilterApplied: Boolean? = false
) : Parcelable {

    /**
     * Example: type=3, isFilterApplied=false and everything else null writes the ints 1,3, then
     * five 0 flags, then 1,0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        } else {
            parcel.writeInt(0)
        }
        if (one2OneWithUserIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(one2OneWithUserIds!!.size)
            one2OneWithUserIds?.forEach {
                parcel.writeLong(it)
            }
        } else {
            parcel.writeInt(0)
        }
        if (one2OneWithUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(one2OneWithUsersList!!.size)
            // each element is preceded by a presence marker
            one2OneWithUsersList?.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    // The nested item lays out its own fields, and the reader hands the same
                    // parcel straight to AssigneeResponseListItem.CREATOR, so both sides depend on
                    // that class keeping its layout symmetric.
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (o2oFrom != null) {
            parcel.writeInt(1)
            parcel.writeLong(o2oFrom!!)
        } else {
            parcel.writeInt(0)
        }
        if (o2oTo != null) {
            parcel.writeInt(1)
            parcel.writeLong(o2oTo!!)
        } else {
            parcel.writeInt(0)
        }
        if (isLinkedToAppraisal != null) {
            parcel.writeInt(1)
            // A Boolean travels as two ints, the presence flag and then 1 or 0, so null, false and
            // true all stay distinct after the round trip.
            parcel.writeInt(if (isLinkedToAppraisal!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isFilterApplied != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFilterApplied!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<One2OneDetailListFilterParam> {
        override fun createFromParcel(parcel: Parcel): One2OneDetailListFilterParam {
            // The arguments are read positionally, and Kotlin evaluates them left to right, which
            // matches the order in which writeToParcel emits the fields.
            return One2OneDetailListFilterParam(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // A size of 0 gives an empty list rather than null, because absence is
                    // signalled only by the earlier flag.
                    val ar: ArrayList<Long> = ArrayList(size)
                    for (i in 0 until size) {
                        ar.add(parcel.readLong())
                    }
                    ar
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val ar: ArrayList<AssigneeResponseListItem?> = ArrayList(size)
                    for (i in 0 until size) {
                        ar.add(
                            if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel)
                            else null
                        )
                    }
                    ar
                } else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            )
        }

        /**
         * Supplies a null-filled array for the framework when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<One2OneDetailListFilterParam?> {
            return arrayOfNulls(size)
        }
    }
}
