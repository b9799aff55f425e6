/*
 * Holds a one-to-one filter's sort choice, type, due-on status, people, manager and team
 * selections, date ranges and boolean switches, and lets the whole set pass through an Android
 * Parcel. writeToParcel writes the properties in one fixed order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order. The two must
 * change together, because a field added, removed or moved on one side shifts every later read.
 */
package com.elvavel.app.features.one2one.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * As a data class, equals, hashCode and copy cover every constructor property; copy is shallow, so
 * a copy shares its list instances with the original.
 */
data class One2OneFilterParam(
    var sort: String? = null,
    var type: Int? = null,
    var sortingIndex: Int? = 0,
    var dueOnStatus: String? = null,
    var one2OneWithUserIds: MutableList<Long>? = null,
    var one2OneWithUsersList: MutableList<AssigneeResponseListItem?>? = null,
    var reportingManagersIds: MutableList<Long>? = null,
    var reportingManagersList: MutableList<AssigneeResponseListItem?>? = null,
    var one2OneWithTeamIds: List<Long>? = null,
    var one2OneTeamList: ArrayList<TeamResponseItem?>? = null,
    var lastOne2OneFromDateMills: Long? = null,
    var lastOne2OneToDateMills: Long? = null,
    var dueOnFromDateMills: Long? = null,
    var dueOnToDateMills: Long? = null,
    var pendingOnMe: Boolean? = null,
    var pendingOnOthers: Boolean? = null,
    var onlyLinkedToAppraisal: Boolean? = false,
    var onlyDirectReportees: Boolean? = true,
    var includeSubTeams: Boolean? = null,
    var isFilterApplied: Boolean? = false
) : Parcelable {
    /**
     * Arguments are positional, so each read must line up with the property and with the write at
     * the same position in writeToParcel. Defaults do not apply here: a null written for
     * onlyDirectReportees comes back as null, not true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.run { if (readInt() != 0) readInt().let { count -> ArrayList<Long>(count).apply { repeat(count) { add(readLong()) } } } else null },
        parcel.run {
            // Inside apply, readInt and this@run resolve to the parcel, not the list, so each
            // nested item is read from the current parcel position.
            if (readInt() != 0) readInt().let { count -> ArrayList<AssigneeResponseListItem?>(count).apply {
                // A zero item flag adds a null entry, so the list keeps its size and positions.
                repeat(count) { add(if(readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(
                    this@run) else null) }
            } } else null
        },
        parcel.run { if (readInt() != 0) readInt().let { count -> ArrayList<Long>(count).apply { repeat(count) { add(readLong()) } } } else null },
        parcel.run {
            if (readInt() != 0) readInt().let { count -> ArrayList<AssigneeResponseListItem?>(count).apply {
                repeat(count) { add(if(readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(
                    this@run) else null) }
            } } else null
        },
        parcel.run { if (readInt() != 0) readInt().let { count -> ArrayList<Long>(count).apply { repeat(count) { add(readLong()) } } } else null },
        parcel.run {
            if (readInt() != 0) readInt().let { count -> ArrayList<TeamResponseItem?>(count).apply {
                repeat(count) { add(if(readInt() != 0) TeamResponseItem.CREATOR.createFromParcel(
                    this@run) else null) }
            } } else null
        },
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null itself, so these two strings need no separate flag, matching
        // the readString calls.
        parcel.writeString(sort)
        parcel.run { type?.let { writeInt(1);writeInt(it) } ?: writeInt(0) }
        parcel.run { sortingIndex?.let { writeInt(1);writeInt(it) } ?: writeInt(0) }
        parcel.writeString(dueOnStatus)
        parcel.run { one2OneWithUserIds?.let { writeInt(1);writeInt(it.size);it.forEach { id -> writeLong(id) } } ?: writeInt(0) }
        parcel.run {
            // Each element gets its own presence flag before its parcel data, and let leaves the
            // receiver unchanged, so this is still the parcel.
            one2OneWithUsersList?.let { writeInt(1);writeInt(it.size);it.forEach { item -> item?.let { writeInt(
                1);it.writeToParcel(this,0) }?:writeInt(0) } } ?: writeInt(0)
        }
        parcel.run { reportingManagersIds?.let { writeInt(1);writeInt(it.size);it.forEach { id -> writeLong(id) } } ?: writeInt(0) }
        parcel.run {
            reportingManagersList?.let { writeInt(1);writeInt(it.size);it.forEach { item -> item?.let { writeInt(
                1);it.writeToParcel(this,0) }?:writeInt(0) } } ?: writeInt(0)
        }
        parcel.run { one2OneWithTeamIds?.let { writeInt(1);writeInt(it.size);it.forEach { id -> writeLong(id) } } ?: writeInt(0) }
        parcel.run {
            one2OneTeamList?.let { writeInt(1);writeInt(it.size); it.forEach { item -> item?.let { writeInt(
                1);it.writeToParcel(this@run,0) }?:writeInt(0) } } ?: writeInt(0)
        }
        parcel.run { lastOne2OneFromDateMills?.let { writeInt(1);writeLong(it) } ?: writeInt(0) }
        parcel.run { lastOne2OneToDateMills?.let { writeInt(1);writeLong(it) } ?: writeInt(0) }
        parcel.run { dueOnFromDateMills?.let { writeInt(1);writeLong(it) } ?: writeInt(0) }
        parcel.run { dueOnToDateMills?.let { writeInt(1);writeLong(it) } ?: writeInt(0) }
        parcel.run { pendingOnMe?.let { writeInt(1);writeInt(if(it) 1 else 0) } ?: writeInt(0) }
        parcel.run { pendingOnOthers?.let { writeInt(1);writeInt(if(it) 1 else 0) } ?: writeInt(0) }
        parcel.run { onlyLinkedToAppraisal?.let { writeInt(1);writeInt(if(it) 1 else 0) } ?: writeInt(0) }
        parcel.run { onlyDirectReportees?.let { writeInt(1);writeInt(if(it) 1 else 0) } ?: writeInt(0) }
        parcel.run { includeSubTeams?.let { writeInt(1);writeInt(if(it) 1 else 0) } ?: writeInt(0) }
        parcel.run { isFilterApplied?.let { writeInt(1);writeInt(if(it) 1 else 0) } ?: writeInt(0) }
    }

    /**
     * Returns 0, declaring no file descriptors among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android's Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<One2OneFilterParam> {
        override fun createFromParcel(parcel: Parcel): One2OneFilterParam {
            return One2OneFilterParam(parcel)
        }

        override fun newArray(size: Int): Array<One2OneFilterParam?> {
            return arrayOfNulls(size)
        }
    }

}
