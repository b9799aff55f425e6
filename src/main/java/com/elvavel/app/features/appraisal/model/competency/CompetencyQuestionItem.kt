/*
 * Holds one competency-appraisal question, with its scale labels, weightages, ordering and the
 * answer state, and flattens it into an Android Parcel and back. writeToParcel writes the fields
 * in constructor order, and CREATOR.createFromParcel reads them back in that same order. Each
 * nullable number or boolean goes out as a presence flag followed by its value. Strings go out
 * without a flag. Contributor responses are written as a nested list, and ContributorResponseItem
 * encodes each element itself, so any change to field order must be made on both sides.
 */
package com.elvavel.app.features.appraisal.model.competency

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.survey.model.ContributorResponseItem

/**
 * Only responseValue and isNotApplicable are var, so an instance's answer can change after
 * construction while the question's definition stays fixed.
 */
data class CompetencyQuestionItem(
    val scaleId: Long? = null,
    val questionId: Long? = null,
    val questionWeightage: Double? = null,
    val competencyId: Long? = null,
    val competencyWeightage: Double? = null,
    val text: String? = null,
    val rightMostLabel: String? = null,
    val leftMostLabel: String? = null,
    val scaleValue: Int? = null,
    val mandatory: Boolean? = null,
    val order: Int? = null,
    var responseValue: Int? = null,
    var isNotApplicable: Boolean? = null,
    val contributorResponses: List<ContributorResponseItem?>? = null
) : Parcelable {

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel uses to
     * rebuild instances of this type.
     */
    companion object CREATOR : Parcelable.Creator<CompetencyQuestionItem> {
        // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
        override fun createFromParcel(parcel: Parcel): CompetencyQuestionItem {
            // Arguments are positional, so each read must sit where its constructor parameter sits
            // and in the order writeToParcel wrote it; one read out of place shifts every read
            // after it.
            return CompetencyQuestionItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) {
                    // The list layout is a flag, then the size, then a flag and body for each
                    // element; for example, [a, null] is written as 1, 2, 1, body of a, 0.
                    val size = parcel.readInt()
                    val list = ArrayList<ContributorResponseItem?>(size)
                    for (index in 0 until size) {
                        list.add(
                            if (parcel.readInt() != 0) {
                                // The element is read from the current parcel position by its own
                                // creator, so it must consume exactly what its writeToParcel
                                // produced.
                                ContributorResponseItem.CREATOR.createFromParcel(parcel)
                            } else {
                                null
                            }
                        )
                    }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<CompetencyQuestionItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A boolean takes two ints: mandatory = false is written as 1, 0, while mandatory = null is
     * written as a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        scaleId?.let {
            parcel.writeInt(1)
            parcel.writeLong(scaleId!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        questionId?.let {
            parcel.writeInt(1)
            parcel.writeLong(questionId!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        questionWeightage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(questionWeightage!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        competencyId?.let {
            parcel.writeInt(1)
            parcel.writeLong(competencyId!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        competencyWeightage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(competencyWeightage!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // Strings have no presence flag because Parcel.writeString encodes null itself, and
        // readString returns null for it.
        parcel.writeString(text)
        parcel.writeString(rightMostLabel)
        parcel.writeString(leftMostLabel)
        scaleValue?.let {
            parcel.writeInt(1)
            parcel.writeInt(scaleValue!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        mandatory?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (mandatory!!) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        order?.let {
            parcel.writeInt(1)
            parcel.writeInt(order!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        responseValue?.let {
            parcel.writeInt(1)
            parcel.writeInt(responseValue!!)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        isNotApplicable?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (isNotApplicable!!) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        contributorResponses?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                item?.let {
                    parcel.writeInt(1)
                    // Each non-null element writes its own fields right after its flag, which
                    // matches the element read in createFromParcel.
                    item.writeToParcel(parcel, 0)
                } ?: kotlin.run {
                    parcel.writeInt(0)
                }
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
