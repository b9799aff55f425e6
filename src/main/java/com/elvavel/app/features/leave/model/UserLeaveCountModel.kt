/*
 * Holds a user's absence count, approver, per-type leave counts and holidays, and makes them
 * Parcelable by hand. writeToParcel and Creator.createFromParcel work as a pair. Each nullable
 * field is written as an int flag (1 for present, 0 for null), followed by its value when present.
 * The reader consumes the same flags in the same order, so any change to one side must be mirrored
 * in the other. Lists add a size after their flag and a flag before each element.
 */
package com.elvavel.app.features.leave.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId

data class UserLeaveCountModel(

    val customerId: Long? = null,
    val userId: Long? = null,
    val absentCount: Int? = null,
    val approverDetails: UserWithId? = null,
    val userLeaveCount: List<LeaveCountModel?>? = null,
    val holidayList: List<HolidayListModel?>? = null
):Parcelable{

    class Creator : Parcelable.Creator<UserLeaveCountModel> {
        override fun createFromParcel(`in`: Parcel): UserLeaveCountModel {
            // Each read mirrors one write in writeToParcel, in the same order; reading a value
            // without first reading its flag would shift every later field.
            val customerId = if (`in`.readInt() != 0) `in`.readLong() else null
            val userId = if (`in`.readInt() != 0) `in`.readLong() else null
            val absentCount = if (`in`.readInt() != 0) `in`.readInt() else null
            val approverDetails =
                if (`in`.readInt() != 0) UserWithId.CREATOR.createFromParcel(`in`) as UserWithId else null
            // Example: [a, null] arrives as 1, 2, 1, a's fields, 0; the loop runs twice, adding a
            // and then null.
            val userLeaveCount = if (`in`.readInt() != 0) {
                var size = `in`.readInt()
                val list = ArrayList<LeaveCountModel?>(size)
                while (size != 0) {
                    // The LeaveCountModel creator is found by reflection on its static CREATOR
                    // field, whereas holidays call HolidayListModel.CREATOR directly.
                    list.add(if (`in`.readInt() != 0) (LeaveCountModel::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(`in`) as LeaveCountModel else null)
                    size--
                }
                list
            } else {
                null
            }
            val holidayList = if (`in`.readInt() != 0) {
                var size = `in`.readInt()
                val list = ArrayList<HolidayListModel?>(size)
                while (size != 0) {
                    list.add(if (`in`.readInt() != 0) HolidayListModel.CREATOR.createFromParcel(`in`) as HolidayListModel else null)
                    size--
                }
                list
            } else {
                null
            }
            return UserLeaveCountModel(customerId, userId, absentCount, approverDetails, userLeaveCount, holidayList)
        }

        /**
         * Required by Parcelable.Creator; it returns an array of the given size with every slot
         * null.
         */
        override fun newArray(size: Int): Array<UserLeaveCountModel?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        if (absentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(absentCount)
        } else {
            parcel.writeInt(0)
        }
        if (approverDetails != null) {
            parcel.writeInt(1)
            // Nested objects write their own fields in place, straight after the presence flag.
            approverDetails.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // A null list writes only 0 and reads back as null; an empty list writes 1 then 0 and
        // reads back as an empty list.
        if (userLeaveCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(userLeaveCount.size)
            for (leaveParcel in userLeaveCount) {
                if (leaveParcel != null) {
                    parcel.writeInt(1)
                    leaveParcel.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (holidayList != null) {
            parcel.writeInt(1)
            parcel.writeInt(holidayList.size)
            for (holidayParcel in holidayList) {
                if (holidayParcel != null) {
                    parcel.writeInt(1)
                    holidayParcel.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLeaveCountModel> = Creator()
    }
}
