/*
 * Holds the criteria for filtering and sorting challenges (status, sort, name, creator and
 * collaborator users, two date ranges and an applied flag) and makes them Parcelable so they can
 * travel between Android components. writeToParcel writes every field in declaration order, and
 * CREATOR.createFromParcel reads them back in the same order, passing each value positionally to
 * the constructor. Any field added, removed or reordered must change both methods together, or
 * later reads will consume the wrong bytes.
 */
package com.elvavel.app.features.ideate.challenge.model.common

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

/**
 * All fields are mutable and nullable, so a filter screen can update one instance in place;
 * sortingIndex starts at 3 and isFilterApplied starts at false rather than null.
 */
data class ChallengeFilterParam(

    var status: String? = null,
    var sort: String? = null,
    var sortingIndex: Int? = 3,
    var challengeName: String? = null,

    var creatorUserIds: MutableList<Long>? = null,
    var creatorUsersList: MutableList<AssigneeResponseListItem>? = null,

    var collaboratorsUserIds: MutableList<Long>? = null,
    var collaboratorsUsersList: MutableList<AssigneeResponseListItem>? = null,

    var startsOnStartDateMills: Long? = null,
    var startsOnEndDateMills: Long? = null,

    var endsOnStartDateMills: Long? = null,
    var endsOnEndDateMills: Long? = null,

    var isFilterApplied: Boolean? = false

) : Parcelable {

    /**
     * A nullable primitive is preceded by an int flag, 1 when present and 0 when null, because
     * Parcel has no null form for ints or longs; strings go straight through writeString, which
     * accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(sort)
        if (sortingIndex != null) {
            parcel.writeInt(1)
            parcel.writeInt(sortingIndex!!)
        } else parcel.writeInt(0)
        parcel.writeString(challengeName)

        // Id lists are written as flag, size, then each long; for example [5, 9] writes 1, 2, 5L,
        // 9L, while null writes only 0.
        if (creatorUserIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(creatorUserIds!!.size)
            for (userId in creatorUserIds!!) {
                parcel.writeLong(userId)
            }
        } else parcel.writeInt(0)

        // User lists add a per-entry flag before each item's own parcel data, and the reader
        // checks that flag before calling AssigneeResponseListItem.CREATOR.
        if (creatorUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(creatorUsersList!!.size)
            for (user in creatorUsersList!!) {
                if (user != null) {
                    parcel.writeInt(1)
                    user.writeToParcel(parcel, 0)
                } else parcel.writeInt(0)
            }
        } else parcel.writeInt(0)

        if (collaboratorsUserIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(collaboratorsUserIds!!.size)
            for (userId in collaboratorsUserIds!!) {
                parcel.writeLong(userId)
            }
        } else parcel.writeInt(0)

        if (collaboratorsUsersList != null) {
            parcel.writeInt(1)
            parcel.writeInt(collaboratorsUsersList!!.size)
            for (user in collaboratorsUsersList!!) {
                if (user != null) {
                    parcel.writeInt(1)
                    user.writeToParcel(parcel, 0)
                } else parcel.writeInt(0)
            }
        } else parcel.writeInt(0)

        // The four date bounds share one pattern: a flag, then the millisecond value.
        if (startsOnStartDateMills != null) {
            parcel.writeInt(1)
            parcel.writeLong(startsOnStartDateMills!!)
        } else parcel.writeInt(0)

        if (startsOnEndDateMills != null) {
            parcel.writeInt(1)
            parcel.writeLong(startsOnEndDateMills!!)
        } else parcel.writeInt(0)

        if (endsOnStartDateMills != null) {
            parcel.writeInt(1)
            parcel.writeLong(endsOnStartDateMills!!)
        } else parcel.writeInt(0)

        if (endsOnEndDateMills != null) {
            parcel.writeInt(1)
            parcel.writeLong(endsOnEndDateMills!!)
        } else parcel.writeInt(0)

        // The Boolean takes two ints: the presence flag, then 1 for true or 0 for false.
        if (isFilterApplied != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFilterApplied!!) 1 else 0)
        } else parcel.writeInt(0)
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the name CREATOR, so this companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<ChallengeFilterParam> {
        override fun createFromParcel(parcel: Parcel): ChallengeFilterParam {
            // The arguments are evaluated top to bottom, matching the write order, so each readInt
            // flag is consumed just before the value it guards.
            return ChallengeFilterParam(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt().let { size -> ArrayList<Long>(size).also { list
                    -> repeat(size) { list.add(parcel.readLong()) } } } else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size -> ArrayList<AssigneeResponseListItem?>(size).also { list
                    -> repeat(size) { list.add(if (parcel.readInt() != 0)
                    AssigneeResponseListItem.CREATOR.createFromParcel(parcel) as AssigneeResponseListItem else null) } } } as MutableList<AssigneeResponseListItem>? else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size -> ArrayList<Long>(size).also { list
                    -> repeat(size) { list.add(parcel.readLong()) } } } else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size -> ArrayList<AssigneeResponseListItem?>(size).also { list
                    -> repeat(size) { list.add(if (parcel.readInt() != 0)
                    AssigneeResponseListItem.CREATOR.createFromParcel(parcel) as AssigneeResponseListItem else null) } } } as MutableList<AssigneeResponseListItem>? else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<ChallengeFilterParam?> {
            return arrayOfNulls(size)
        }
    }

}
