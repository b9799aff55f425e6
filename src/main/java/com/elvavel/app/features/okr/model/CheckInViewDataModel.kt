/*
 * Holds an objective with its key results and check-in questions, and makes the whole tree
 * parcelable so it can move between Android components. writeToParcel writes the id, then the
 * text, then each list, and hands every element to that element's own writeToParcel on the same
 * Parcel. The Parcel constructor reads the same sequence back, using
 * KeyResultsItem.createFromParcel and CheckInQuestion.createFromParcel for the elements. Because
 * nested objects share one Parcel, any change to a nested layout shifts every later read here.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

data class CheckInViewDataModel(
    val objectiveId: Long? = null,
    val objective: String? = null,
    val keyResults: ArrayList<KeyResultsItem?>? = null,
    val checkInQuestions: List<CheckInQuestion?>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        objectiveId = if (parcel.readInt() != 0) parcel.readLong() else null,
        objective = parcel.readString(),
        keyResults = if (parcel.readInt() != 0) arrayListOf<KeyResultsItem?>().apply {
            val count = parcel.readInt()
            for (i in 0 until count)
                add(if (parcel.readInt() != 0) KeyResultsItem.createFromParcel(parcel) else null)
        } else null,
        checkInQuestions = if (parcel.readInt() != 0) arrayListOf<CheckInQuestion?>().apply {
            val count = parcel.readInt()
            for (i in 0 until count)
                add(if (parcel.readInt() != 0) CheckInQuestion.createFromParcel(parcel) else null)
        } else null
    )

    // Lists and their elements are each preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        objectiveId?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(objective)
        keyResults?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { keyResult ->
                keyResult?.let { parcel.writeInt(1); keyResult.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        // For example, [q, null] writes 1, 2, 1, then q's fields, then 0. Reading it back yields
        // an ArrayList with the same two entries, whatever List type was written.
        checkInQuestions?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { question ->
                question?.let { parcel.writeInt(1); question.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckInViewDataModel> {
        override fun createFromParcel(parcel: Parcel): CheckInViewDataModel {
            return CheckInViewDataModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckInViewDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
