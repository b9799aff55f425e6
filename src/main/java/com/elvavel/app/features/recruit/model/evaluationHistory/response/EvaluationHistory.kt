/*
 * Serializes a nullable average interview score and a nullable list of rounds to and from an
 * Android Parcel by hand. writeToParcel writes each nullable value as a presence flag (1 or 0)
 * followed by the value, and the list as a flag, its size, then a flag per element.
 * Creator.createFromParcel reads that same sequence back in the same order, so any change to one
 * side must be made to the other. The static CREATOR field is what the Parcelable framework looks
 * up to rebuild instances.
 */
package com.elvavel.app.features.recruit.model.evaluationHistory.response

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class EvaluationHistory(
    val interviewAvgScore: Double? = null,
    val rounds: List<RoundsItem?>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EvaluationHistory> = Creator()
    }

    class Creator : Parcelable.Creator<EvaluationHistory> {
        override fun createFromParcel(parcel: Parcel): EvaluationHistory {
            val interviewAvgScore = if (parcel.readInt() != 0) parcel.readDouble() else null
            val rounds = if (parcel.readInt() != 0) {
                val rounds = parcel.readInt()
                (ArrayList<RoundsItem?>(rounds)).apply {
                    var i = 0
                    while (i != rounds) {
                        // Each present element is rebuilt by RoundsItem's own creator, so its read
                        // layout must match what RoundsItem.writeToParcel emits.
                        add(if (parcel.readInt() != 0) parcelableCreator<RoundsItem>().createFromParcel(parcel) as RoundsItem else null)
                        i++
                    }
                }
            } else {
                null
            }
            return EvaluationHistory(
                interviewAvgScore, rounds
            )
        }

        override fun newArray(size: Int): Array<EvaluationHistory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val interviewAvgScore = this.interviewAvgScore
        if (interviewAvgScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(interviewAvgScore)
        } else {
            parcel.writeInt(0)
        }

        val rounds = this.rounds
        if (rounds != null) {
            parcel.writeInt(1)
            // Example: rounds [a, null] writes 1, 2, 1, a's fields, 0.
            parcel.writeInt(rounds.size)
            for (element in rounds) {
                if (element != null) {
                    parcel.writeInt(1)
                    element.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

}
