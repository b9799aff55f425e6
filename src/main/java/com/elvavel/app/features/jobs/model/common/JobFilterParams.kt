/*
 * Holds the search filters for a job list and moves them between Android components as a
 * Parcelable. writeToParcel writes the fields in constructor order, and CREATOR reads them back in
 * that same order, so the two methods must change together. A nullable scalar is written as a 1/0
 * presence flag and then its value. A list is written as a flag, its size and then its elements.
 * Team and location entries are written by their own writeToParcel and read back by their own
 * CREATOR.
 */
package com.elvavel.app.features.jobs.model.common

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * Every property is a mutable var with a default, so a fresh instance starts with sort
 * "targetDate,desc", sortingIndex 7 and every other filter null.
 */
data class JobFilterParams(
    var type: String? = null,
    var sort: String? = "targetDate,desc",
    var sortingIndex: Int? = 7,
    var employmentType: String? = null,
    var locationId: List<Long>? = null,
    var openPositionsEnd: Int? = null,
    var openPositionsStart: Int? = null,
    var teamId: List<Long>? = null,
    var title: String? = null,
    var openDateEnd: Long? = null,
    var openDateStart: Long? = null,
    var targetDateEnd: Long? = null,
    var targetDateStart: Long? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,
    var selectedLocationApiResponse: ArrayList<LocationItem?>? = null,
    var isFilterApplied: Boolean? = null,
) : Parcelable {
    /**
     * Any field added, removed or reordered here must be mirrored in createFromParcel, or every
     * later read takes the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
        writeString(sort)
        // With sortingIndex 7 this writes the ints 1 and 7. With null it writes only 0, which the
        // reader takes as absent.
        if (sortingIndex != null) { writeInt(1); writeInt(sortingIndex!!) } else writeInt(0)
        writeString(employmentType)
        // The list [4, 9] is written as 1, 2, 4L, 9L. A null list is written as a single 0, so an
        // empty list (1, 0) stays distinct from null.
        if (locationId != null) { writeInt(1); writeInt(locationId!!.size); locationId!!.forEach { writeLong(it) } } else writeInt(0)
        if (openPositionsEnd != null) { writeInt(1); writeInt(openPositionsEnd!!) } else writeInt(0)
        if (openPositionsStart != null) { writeInt(1); writeInt(openPositionsStart!!) } else writeInt(0)
        if (teamId != null) { writeInt(1); writeInt(teamId!!.size); teamId!!.forEach { writeLong(it) } } else writeInt(0)
        writeString(title)
        if (openDateEnd != null) { writeInt(1); writeLong(openDateEnd!!) } else writeInt(0)
        if (openDateStart != null) { writeInt(1); writeLong(openDateStart!!) } else writeInt(0)
        if (targetDateEnd != null) { writeInt(1); writeLong(targetDateEnd!!) } else writeInt(0)
        if (targetDateStart != null) { writeInt(1); writeLong(targetDateStart!!) } else writeInt(0)
        val teams = selectedTeamsApiResponse
        // Each entry gets its own presence flag so null slots keep their positions. Non-null
        // entries serialise themselves with flags 0.
        if (teams != null) { writeInt(1); writeInt(teams.size); teams.forEach { item -> if (item != null) { writeInt(1); item.writeToParcel(this, 0) } else writeInt(0) } } else writeInt(0)
        val locations = selectedLocationApiResponse
        if (locations != null) { writeInt(1); writeInt(locations.size); locations.forEach { item -> if (item != null) { writeInt(1); item.writeToParcel(this, 0) } else writeInt(0) } } else writeInt(0)
        // true is written as 1, 1, false as 1, 0 and null as 0.
        if (isFilterApplied != null) { writeInt(1); writeInt(if (isFilterApplied == true) 1 else 0) } else writeInt(0)
        // Makes the with block evaluate to Unit, matching the return type of the override.
        Unit}
    /**
     * Returns 0 because no file descriptors are flagged.
     */
    override fun describeContents(): Int = 0
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JobFilterParams> {
            // Constructor arguments are positional, so each read below supplies the next parameter
            // in declaration order.
            override fun createFromParcel(parcel: Parcel) = JobFilterParams(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // Read after the presence flag and used as the initial capacity and the loop
                    // count.
                    val size = parcel.readInt()
                    ArrayList<Long>(size).also { list ->
                        repeat(size) {
                        list.add(parcel.readLong())
                    } }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<Long>(size).also { list ->
                        repeat(size) {
                        list.add(parcel.readLong())
                    } }
                } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<TeamResponseItem?>(size).also { list ->
                        repeat(size) {
                        // A 0 flag adds null without calling TeamResponseItem.CREATOR, keeping the
                        // nested reads aligned.
                        list.add(if (parcel.readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(parcel) else null)
                    } }
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<LocationItem?>(size).also { list ->
                        repeat(size) {
                        list.add(if (parcel.readInt() != 0) LocationItem.CREATOR.createFromParcel(parcel) else null)
                    } }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            )
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            override fun newArray(size: Int) = arrayOfNulls<JobFilterParams>(size)
        }
    }
}
