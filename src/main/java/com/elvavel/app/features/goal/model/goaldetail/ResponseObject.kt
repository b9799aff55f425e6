/*
 * Holds one goal's detail record and lets it cross Android component boundaries as a Parcelable.
 * The secondary constructor rebuilds an instance by reading a Parcel in exactly the order that
 * writeToParcel writes it, and the CREATOR companion routes the framework's unparcelling into that
 * constructor. Nested UserResponse, GoalConfigItem and CycleInfo values are delegated to their own
 * writeToParcel and CREATOR, so their layouts are part of this one's.
 */
package com.elvavel.app.features.goal.model.goaldetail

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.user.UserResponse
import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.common.GoalConfigItem

/**
 * Every property is mutable and defaults to null, false or true, so a partly filled instance can
 * be created with no arguments. editForOne and deleteForOne are the only non-null properties, so
 * they are parcelled without a presence flag.
 */
data class ResponseObject(
    var id: Long? = null,
    var customerId: Long? = null,
    var details: String? = null,
    var description: String? = null,
    var startDate: Long? = null,
    var dueDate: Long? = null,
    var ownerIds: List<Long?>? = null,
    var owner: UserResponse? = null,
    var assessGoal: Boolean? = false,
    var locked: Boolean? = false,
    var createdBy: Long? = null,
    var createdOn: Long? = null,
    var creator: UserResponse? = null,
    var parentGoal: Long? = null,
    var childGoals: List<Long?>? = null,
    var targetMetric: GoalConfigItem? = null,
    var startMetric: GoalConfigItem? = null,
    var groupId: String? = null,
    var overdueMailSent: Boolean? = false,
    var status: String? = null,
    var active: Boolean? = false,
    var commentCount: Int? = null,
    var weightage: Double? = null,
    var impactCategory: List<GoalConfigItem?>? = null,
    var strategicObjective: GoalConfigItem? = null,
    var cycleInfo: CycleInfo? = null,
    var valid: Boolean? = false,
    var editForOne: Boolean = true,
    var deleteForOne: Boolean = true,
    var achievementPercentage: Double? = null,
    var achievementMetric: GoalConfigItem? = null,
    var goalType: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let {
            // A list is read as a presence flag, then a size, then one flagged element per slot.
            // For example, the ints and longs 1, 2, 1, 5L, 0 rebuild [5, null]. A bare 1, 0
            // rebuilds an empty list, and a lone 0 gives null.
            if (it == 0) null else parcel.readInt().let { sizeOwnerIds ->
                ArrayList<Long?>(sizeOwnerIds)
                    .apply { repeat(sizeOwnerIds) { add(parcel.readInt().let { if (it == 0) null else parcel.readLong() }) } }
            }
        },
        parcel.readInt().let { if (it == 0) null else UserResponse.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else UserResponse.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let {
            // Same list layout as ownerIds. It must stay in this slot, between parentGoal and
            // targetMetric, to match the write order.
            if (it == 0) null else parcel.readInt().let { sizeChildGoals ->
                ArrayList<Long?>(sizeChildGoals)
                    .apply { repeat(sizeChildGoals) { add(parcel.readInt().let { if (it == 0) null else parcel.readLong() }) } }
            }
        },
        parcel.readInt().let { if (it == 0) null else GoalConfigItem.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else GoalConfigItem.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let {
            // Elements are nested GoalConfigItem parcels. Each one must read back exactly the
            // bytes its writeToParcel produced, or every later field here is misread.
            if (it == 0) null else parcel.readInt().let { sizeImpactCategory ->
                ArrayList<GoalConfigItem?>(sizeImpactCategory)
                    .apply { repeat(sizeImpactCategory) { add(parcel.readInt().let { if (it == 0) null else GoalConfigItem.CREATOR.createFromParcel(parcel) }) } }
            }
        },
        parcel.readInt().let { if (it == 0) null else GoalConfigItem.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else CycleInfo.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else GoalConfigItem.CREATOR.createFromParcel(parcel) },
        parcel.readString()
    )

    /**
     * Any change to the field order, or to a field's flag scheme, must be made identically in the
     * constructor above. Parcel is positional, so a mismatch silently shifts all following values
     * rather than failing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For a present value the flag is written before the long. The elvis branch runs only when
        // id is null, because let returns the non-null result of writeLong's block.
        id?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        customerId?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        // Strings skip the presence flag because Parcel.writeString and readString carry null
        // themselves.
        parcel.writeString(details)
        parcel.writeString(description)
        startDate?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        dueDate?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        // The size is written before the elements so the reader knows how many flagged items to
        // consume. Null elements inside a non-null list are kept as a 0 flag.
        ownerIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        // Nested parcelables are written inline with flags 0. The reader calls
        // UserResponse.CREATOR directly, so the concrete type must not vary.
        owner?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        // A nullable Boolean takes two ints: presence, then 1 for true or 0 for false. On read,
        // any nonzero value is treated as true.
        assessGoal?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        locked?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        createdBy?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        createdOn?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        creator?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parentGoal?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        childGoals?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        targetMetric?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        startMetric?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(groupId)
        overdueMailSent?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(status)
        active?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        // commentCount is a nullable Int, so an Int is written after the flag. The reader calls
        // readInt here, not readLong.
        commentCount?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        weightage?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        impactCategory?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        strategicObjective?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        cycleInfo?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        valid?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        // These two are non-null, so a single int stands for the value. The reader uses a plain
        // readInt() != 0 for them with no flag check.
        parcel.writeInt(if (editForOne) 1 else 0)
        parcel.writeInt(if (deleteForOne) 1 else 0)
        achievementPercentage?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        achievementMetric?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        // goalType is written last, so it is the final readString in the constructor.
        parcel.writeString(goalType)
    }

    /**
     * Returns 0 because nothing written here needs special handling such as a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it under the name that Android's Parcelable machinery
     * looks up when recreating this type.
     */
    companion object CREATOR : Parcelable.Creator<ResponseObject> {
        override fun createFromParcel(parcel: Parcel): ResponseObject = ResponseObject(parcel)
        /**
         * Used by the framework for typed arrays. Every slot starts null until it is filled.
         */
        override fun newArray(size: Int): Array<ResponseObject?> = arrayOfNulls(size)
    }
}
