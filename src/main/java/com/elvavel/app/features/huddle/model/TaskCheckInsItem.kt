/*
 * Holds one task check-in record whose fields are all nullable, and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must always be changed together. Most
 * nullable fields are preceded by an int presence flag: 1 means the value follows and 0 means
 * null. Android rebuilds instances through the CREATOR companion, which calls the Parcel
 * constructor. deepCopy gives an independent copy by a Gson JSON round trip.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.elvavel.app.huddle.types.TaskStatus

data class TaskCheckInsItem(val updatedBy : Long? = null,
                            val updatedOn : Long? = null,
                            val isActive : Boolean? = null,
                            val userId : Long? = null,
                            val checkInDate : Long? = null,
                            val userCheckInId : Long? = null,
                            var taskCheckInStatus : TaskStatus? = null,
                            val task : Task? = null,
                            val customerId : Long? = null,
                            val taskCommentCount : Int? = null,
                            val id : Long? = null,
                            var taskCheckInType : String? = null,
                            val taskId : Long? = null,
                            val huddleId : Long? = null) : Parcelable {

    // Copies through a JSON round trip
    fun deepCopy() : TaskCheckInsItem{
        // Each call builds a fresh Gson, and the result is a new instance parsed from the JSON
        // text, so changing its var fields later leaves this object unchanged.
        val converted = Gson().toJson(this)
        return Gson().fromJson(converted, TaskCheckInsItem::class.java)
    }

    /**
     * Each presence int chooses between reading the value and passing null. The status comes back
     * through valueOf on its stored enum name, which throws if that name matches no TaskStatus
     * constant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) TaskStatus.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Task.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null) {
    }

    /**
     * For example, userId = 42 writes 1 then 42L, while userId = null writes only 0, so the reader
     * knows not to consume a long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (updatedBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedBy) }
        else{
            parcel.writeInt(0)
        }
        if (updatedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedOn) }
        else{
            parcel.writeInt(0)
        }
        if (isActive != null) {
            parcel.writeInt(1)
            // The Boolean takes a second int, so isActive = false writes 1 then 0, which stays
            // distinct from null, written as a lone 0.
            parcel.writeInt(if (isActive) 1 else 0) }
        else{
            parcel.writeInt(0)
        }
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId) }
        else{
            parcel.writeInt(0)
        }
        if (checkInDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(checkInDate) }
        else{
            parcel.writeInt(0)
        }
        if (userCheckInId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userCheckInId) }
        else{
            parcel.writeInt(0)
        }
        if (taskCheckInStatus != null) {
            parcel.writeInt(1)
            // The !! is needed because a var property cannot be smart cast after the null check.
            parcel.writeString(taskCheckInStatus!!.name) }
        else{
            parcel.writeInt(0)
        }
        if (task != null) {
            parcel.writeInt(1)
            // The nested task writes its own fields inline right after the flag, and at that same
            // point the reader hands the parcel to Task.CREATOR.
            task.writeToParcel(parcel, 0)
        }
        else{
            parcel.writeInt(0)
        }
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId) }
        else{
            parcel.writeInt(0)
        }
        if (taskCommentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(taskCommentCount) }
        else{
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id) }
        else{
            parcel.writeInt(0)
        }
        // No presence flag is written here, because writeString records null itself, which matches
        // the plain readString in the constructor.
        parcel.writeString(taskCheckInType)
        if (taskId != null) {
            parcel.writeInt(1)
            parcel.writeLong(taskId)
        }
        else{
            parcel.writeInt(0)
        }
        if (huddleId != null) {
            parcel.writeInt(1)
            parcel.writeLong(huddleId)
        }
        else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework can find it by that name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<TaskCheckInsItem> {
        override fun createFromParcel(parcel: Parcel): TaskCheckInsItem {
            return TaskCheckInsItem(parcel)
        }

        override fun newArray(size: Int): Array<TaskCheckInsItem?> {
            return arrayOfNulls(size)
        }
    }
}
