/*
 * Holds one user's check-in entry in a huddle and lets it be passed between Android components as
 * a Parcelable. The entry carries dates, sentiment, task counts, two task check-in lists, nudge
 * and absent flags, and reactions. writeToParcel flattens the fields in a fixed order, and most
 * fields are preceded by an Int marker of 1 or 0 saying whether a value follows.
 * CREATOR.createFromParcel reads the same sequence back and passes the values to the constructor
 * by position. The two methods must change together, because adding, dropping or reordering one
 * field shifts every later read.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.huddle.types.ObjectiveStatus

/**
 * The var properties (sentiment, checkInState, commentCount, lastNudgeTimestamp, reactions) can be
 * changed after construction. Because they are primary-constructor properties of a data class,
 * such changes also change the results of equals and hashCode.
 */
data class HuddleUserCheckInContentItem(
    val date: Long? = null,
    var sentiment: Double? = null,
    val updatedBy: Long? = null,
    val profile: Creator? = null,
    var checkInState: ObjectiveStatus? = null,
    val updatedOn: Long? = null,
    val userId: Long? = null,
    val createdOn: Long? = null,
    var commentCount: Int? = null,
    val ontrackOrCompletedTasks: Int? = null,
    val blockedTasks: Int? = null,
    val entityState: String? = null,
    val customerId: Long? = null,
    val id: Long? = null,
    val totalTasks: Int? = null,
    val dueTaskCheckIns: List<TaskCheckInsItem?>? = null,
    val inProgressTaskCheckIns: List<TaskCheckInsItem?>? = null,
    val inProgressTaskStatus: String? = null,
    val dueTaskStatus: String? = null,
    var lastNudgeTimestamp: Long? = null,
    val showNudgeOption: Boolean? = null,
    val showAbsentOption: Boolean? = null,
    var reactions: Reactions? = Reactions()
) : Parcelable {

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the flattened form.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence-marker pattern: a date of 1700 writes Int 1 then Long 1700, while null writes
        // only Int 0, so the reader must skip the Long when it sees 0.
        if (date != null) {
            parcel.writeInt(1)
            parcel.writeLong(date)
        } else {
            parcel.writeInt(0)
        }

        if (sentiment != null) {
            parcel.writeInt(1)
            // The !! is needed because Kotlin does not smart-cast a var property after the null
            // check; the same holds for the other mutable fields below.
            parcel.writeDouble(sentiment!!)
        } else {
            parcel.writeInt(0)
        }

        if (updatedBy != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedBy)
        } else {
            parcel.writeInt(0)
        }

        if (profile != null) {
            parcel.writeInt(1)
            // The nested profile writes its own fields inline with flags 0, and
            // Creator.createFromParcel reads them back at the same position.
            profile.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (checkInState != null) {
            parcel.writeInt(1)
            // The enum is stored by its constant name. On reading, ObjectiveStatus.valueOf throws
            // if the string matches no constant.
            parcel.writeString(checkInState!!.name)
        } else {
            parcel.writeInt(0)
        }

        if (updatedOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(updatedOn)
        } else {
            parcel.writeInt(0)
        }

        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }

        if (createdOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        } else {
            parcel.writeInt(0)
        }

        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }

        if (ontrackOrCompletedTasks != null) {
            parcel.writeInt(1)
            parcel.writeInt(ontrackOrCompletedTasks)
        } else {
            parcel.writeInt(0)
        }

        if (blockedTasks != null) {
            parcel.writeInt(1)
            parcel.writeInt(blockedTasks)
        } else {
            parcel.writeInt(0)
        }

        // There is no marker here because writeString accepts null itself. The reader pairs it
        // with a bare readString, and the same applies to the two status strings below.
        parcel.writeString(entityState)

        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }

        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }

        if (totalTasks != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalTasks)
        } else {
            parcel.writeInt(0)
        }

        // List layout is marker 1, then the size, then a marker and a body for each element. For
        // example, [a, null] writes 1, 2, 1, <a>, 0, and a null list writes only 0.
        if (dueTaskCheckIns != null) {
            parcel.writeInt(1)
            parcel.writeInt(dueTaskCheckIns.size)
            dueTaskCheckIns.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        if (inProgressTaskCheckIns != null) {
            parcel.writeInt(1)
            parcel.writeInt(inProgressTaskCheckIns.size)
            inProgressTaskCheckIns.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(inProgressTaskStatus)

        parcel.writeString(dueTaskStatus)

        if (lastNudgeTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(lastNudgeTimestamp!!)
        } else {
            parcel.writeInt(0)
        }

        if (showNudgeOption != null) {
            parcel.writeInt(1)
            // Nullable Booleans have three encodings: null is 0, false is 1 then 0, and true is 1
            // then 1.
            parcel.writeInt(if (showNudgeOption) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (showAbsentOption != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showAbsentOption) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        // A null reactions writes 0. The reader then passes null explicitly, so the default
        // Reactions() is not applied to a restored object.
        if (reactions != null) {
            parcel.writeInt(1)
            reactions!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Naming the companion CREATOR exposes a static CREATOR field on the class, which is where
     * Android's parcel machinery looks for the factory.
     */
    companion object CREATOR : Parcelable.Creator<HuddleUserCheckInContentItem> {
        override fun createFromParcel(parcel: Parcel): HuddleUserCheckInContentItem {
            // The arguments are positional and follow both the constructor order and the write
            // order in writeToParcel, so each line here corresponds to one block there.
            return HuddleUserCheckInContentItem(
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let {
                    if (it == 0) null else Creator.createFromParcel(
                        parcel
                    )
                },
                parcel.readInt().let {
                    // The !! relies on the marker: a 1 means writeToParcel wrote a non-null name
                    // right after it.
                    if (it == 0) null else
                        ObjectiveStatus.valueOf(parcel.readString()!!)
                },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let {
                    // The size is read before the elements and used both as the initial capacity
                    // and as the loop count. Each element's own marker decides between parsing a
                    // TaskCheckInsItem and adding null.
                    if (it == 0) null else {
                        val size = parcel.readInt()
                        val list = ArrayList<TaskCheckInsItem?>(size)
                        repeat(size) {
                            list.add(
                                if (parcel.readInt() != 0) TaskCheckInsItem.createFromParcel(parcel) else null
                            )
                        }
                        list
                    }
                },
                parcel.readInt().let {
                    // This block is identical to the due list's, because inProgressTaskCheckIns
                    // was written with the same layout.
                    if (it == 0) null else {
                        val size = parcel.readInt()
                        val list = ArrayList<TaskCheckInsItem?>(size)
                        repeat(size) {
                            list.add(
                                if (parcel.readInt() != 0) TaskCheckInsItem.createFromParcel(parcel) else null
                            )
                        }
                        list
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else Reactions.CREATOR.createFromParcel(parcel) }
            )
        }

        /**
         * Used when an array of these items is read from a parcel; the slots start null and are
         * filled by the caller.
         */
        override fun newArray(size: Int): Array<HuddleUserCheckInContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
