/*
 * Models one key result with nullable fields, makes deep copies through a Gson JSON round trip,
 * and flattens the item into an Android Parcel so it can be passed between components.
 * writeToParcel and CREATOR.createFromParcel work as a pair. They must agree on field order and on
 * the int presence flag written before each nullable non-string value.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

data class KeyResultsItem(
    var updatedBy: Long? = null,
    var isDeleted: Boolean? = null,
    var createdBy: Long? = null,
    var customerId: Long? = null,
    var name: String? = null,
    var objectiveId: Long? = null,
    var targetMetric: KeyResultConfigItem? = null,
    var completedMetricPercentage: Double? = null,
    var id: Long? = null,
    var updatedOn: String? = null,
    var createdOn: String? = null,
    var completedMetricValue: KeyResultConfigItem? = KeyResultConfigItem()) : Parcelable {

    /**
     * Serializing to JSON and parsing back yields new objects for this item and its nested
     * KeyResultConfigItem values, so edits to the copy leave the original unchanged.
     */
    fun deepCopy(): KeyResultsItem {
        val json = Gson().toJson(this)
        return Gson().fromJson(json,KeyResultsItem::class.java)
    }

    /**
     * Fields are written in constructor order and createFromParcel reads them by position, so any
     * new field must go at the same position in both. Strings use writeString directly, which
     * carries null by itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        updatedBy?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run{
            parcel.writeInt(0)
        }

        isDeleted?.let {
            parcel.writeInt(1)
            // The boolean follows its flag as an int, so false gives the pair 1, 0 and null gives
            // just 0.
            parcel.writeInt(if(it) 1 else 0)
        }?:run{
            parcel.writeInt(0)
        }

        createdBy?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run{
            parcel.writeInt(0)
        }

        customerId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run{
            parcel.writeInt(0)
        }

        parcel.writeString(name)

        objectiveId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run{
            parcel.writeInt(0)
        }

        targetMetric?.let {
            parcel.writeInt(1)
            // The nested item is written inline after its flag and is restored by
            // KeyResultConfigItem.CREATOR.
            it.writeToParcel(parcel, 0)
        }?:run{
            parcel.writeInt(0)
        }

        completedMetricPercentage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        }?:run{
            parcel.writeInt(0)
        }

        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:run{
            parcel.writeInt(0)
        }


        parcel.writeString(updatedOn)
        parcel.writeString(createdOn)

        // This field defaults to an empty KeyResultConfigItem rather than null, so the flag is 1
        // unless a caller set it to null.
        completedMetricValue?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?:run{
            parcel.writeInt(0)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyResultsItem> {
        // Each nullable field is preceded by an int flag: 1 when present, 0 when null
        override fun createFromParcel(parcel: Parcel): KeyResultsItem {
            // Each flag read decides whether a value read follows. A flag of 0 consumes nothing
            // more and passes null, which keeps the later reads aligned.
            return KeyResultsItem(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { KeyResultConfigItem.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { KeyResultConfigItem.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<KeyResultsItem?> {
            return arrayOfNulls(size)
        }
    }
}
