package com.elvavel.app.features.jobs.model.joblist

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * Represents a single job listing.
 *
 * @property filledPositions Number of positions filled for the job (nullable).
 * @property openPositions Number of open positions available (nullable).
 * @property targetDate Target date for the job (nullable).
 * @property id Unique identifier for the job (nullable).
 * @property title Job title (nullable).
 * @property openDate Date when the job was opened (nullable).
 * @property employmentType Type of employment (nullable).
 * @property function Job function category (nullable).
 * @property location List of job locations (nullable).
 * @property teamProfile Team responsible for the job (nullable).
 */
data class JobListContentItem(
    val filledPositions: Int? = null,
    val openPositions: Int? = null,
    val targetDate: Long? = null,
    val id: String? = null,
    val title: String? = null,
    val openDate: Long? = null,
    val employmentType: String? = null,
    val function: Int? = null,
    val location: List<LocationItem?>? = null,
    val teamProfile: TeamResponseItem? = null
) : Parcelable {

    /** Describes the kinds of special objects contained in this Parcelable object. */
    override fun describeContents(): Int = 0

    /** Writes the object's data to the given [Parcel]. */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable number gets a 1/0 flag first because writeInt and writeLong cannot carry
        // null. The value follows only after a 1.
        parcel.writeInt(if (filledPositions != null) 1 else 0)
        filledPositions?.let { parcel.writeInt(it) }

        parcel.writeInt(if (openPositions != null) 1 else 0)
        openPositions?.let { parcel.writeInt(it) }

        parcel.writeInt(if (targetDate != null) 1 else 0)
        targetDate?.let { parcel.writeLong(it) }

        // writeString records null by itself, so the strings need no flag.
        parcel.writeString(id)
        parcel.writeString(title)

        parcel.writeInt(if (openDate != null) 1 else 0)
        openDate?.let { parcel.writeLong(it) }

        parcel.writeString(employmentType)

        parcel.writeInt(if (function != null) 1 else 0)
        function?.let { parcel.writeInt(it) }

        // write location list manually
        if (location != null) {
            // The layout is a list flag, the size, then a flag per item followed by that item's
            // own data. For example, [A, null] writes 1, 2, 1, A's fields, 0.
            parcel.writeInt(1)
            parcel.writeInt(location.size)
            for (item in location) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        // teamProfile is written last, after the location list, which matches the read order in
        // createFromParcel.
        parcel.writeInt(if (teamProfile != null) 1 else 0)
        teamProfile?.writeToParcel(parcel, 0)
    }


    /** Companion object required for Parcelable */
        companion object CREATOR : Parcelable.Creator<JobListContentItem> {
        override fun createFromParcel(parcel: Parcel): JobListContentItem {
            // Reads must follow writeToParcel's field order exactly. Moving one field shifts every
            // later read and corrupts the rest of the object.
            val filledPositions = if (parcel.readInt() != 0) parcel.readInt() else null
            val openPositions = if (parcel.readInt() != 0) parcel.readInt() else null
            val targetDate = if (parcel.readInt() != 0) parcel.readLong() else null
            val id = parcel.readString()
            val title = parcel.readString()
            val openDate = if (parcel.readInt() != 0) parcel.readLong() else null
            val employmentType = parcel.readString()
            val function = if (parcel.readInt() != 0) parcel.readInt() else null

            val location = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<LocationItem?>(size)
                repeat(size) {
                    val notNull = parcel.readInt() != 0
                    // Each present item is parsed by LocationItem.CREATOR. It must consume exactly
                    // what LocationItem.writeToParcel wrote, or the teamProfile read that follows
                    // is misaligned.
                    list.add(if (notNull) LocationItem.CREATOR.createFromParcel(parcel) as LocationItem else null)
                }
                list
            } else {
                null
            }

            val teamProfile = if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) as TeamResponseItem else null

            return JobListContentItem(
                filledPositions, openPositions, targetDate, id, title,
                openDate, employmentType, function, location, teamProfile
            )
        }

        override fun newArray(size: Int): Array<JobListContentItem?> {
            return arrayOfNulls(size)
        }

    }
}
