/*
 * Holds one leave category's settings and passes them between Android components as a Parcelable.
 * writeToParcel writes the seventeen constructor fields in declaration order.
 * CREATOR.createFromParcel reads them back in that same order as positional constructor arguments,
 * so both sides must change together. Strings use the parcel's own nullable string handling, while
 * numbers, booleans and the nested modifier each sit behind a presence flag.
 */
package com.elvavel.app.features.leave.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId

data class LeaveModel(

    val id: Long? = null,

    val customerId: Long? = null,

    val leaveCategory: String? = null,

    var standardLimit: Int? = null,

    var customLimit: Boolean? = null,

    val description: String? = null,
    val effectiveFrom: Long? = null,

    val applicableValue: String? = null,

    var paletteColor: String? = null,

    var leaveToCarryOver: Double? = null,

    var numberOfSimultaniousLeave: Double? = null,

    var autoApproveLeaveAfter: Long? = null,

    var includeHolidaysInLeaveCount: Boolean? = null,

    var allowDifferentCategoryOfSimultaniousLeave: Boolean? = null,

    var disabled: Boolean? = null,

    val lastModifiedOn: Long? = null,

    val modifiedBy: UserWithId? = null
) : Parcelable{
    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<LeaveModel> {
            override fun createFromParcel(parcel: Parcel): LeaveModel {

                // Each read consumes exactly what was written for that field, so reordering either
                // side shifts every later field; for example, customLimit false is written as 1
                // then 0, and is read back as flag 1, then 0 != 0, giving false.
                return LeaveModel(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) UserWithId.CREATOR.createFromParcel(parcel) else null,
                )
            }

            // Only allocates an array for the framework, with every slot null.
            override fun newArray(size: Int): Array<LeaveModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Each nullable non-string value is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The flag and the value are written together inside let, and the elvis branch writes only
        // 0 when id is null.
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        customerId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        // writeString accepts null itself, so string fields carry no extra flag, and readString
        // returns them as null.
        parcel.writeString(leaveCategory)
        standardLimit?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        customLimit?.let {
            parcel.writeInt(1)
            // Booleans travel as the ints 1 or 0 after the presence flag, which matches readInt()
            // != 0 on the read side.
            parcel.writeInt(if(it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(description)

        effectiveFrom?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(applicableValue)
        parcel.writeString(paletteColor)
        leaveToCarryOver?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        numberOfSimultaniousLeave?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        autoApproveLeaveAfter?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        includeHolidaysInLeaveCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        } ?: parcel.writeInt(0)

        allowDifferentCategoryOfSimultaniousLeave?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        } ?: parcel.writeInt(0)

        disabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        } ?: parcel.writeInt(0)

        lastModifiedOn?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        // The nested user writes itself right after the flag, and UserWithId.CREATOR reads it back
        // at the same position, so the two classes' formats must agree.
        modifiedBy?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }


}
