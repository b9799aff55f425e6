/*
 * Bundles a set of nullable counts, percentages, ratios and a list of InstancesItem into one
 * Parcelable value that can travel between Android components. writeToParcel flattens every
 * property into the parcel in constructor order, and Creator.createFromParcel rebuilds the object
 * by reading the same sequence back. A parcel holds no field names, only a flat stream of values,
 * so the two methods must stay in step. The companion's CREATOR is the hook Android uses to find
 * the Creator when it unparcels the object.
 */
package com.elvavel.app.features.userprofile.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.appraisal.InstancesItem

/**
 * Every property defaults to null, so callers can build a partial object with named arguments. To
 * add, remove or reorder a property, change writeToParcel and createFromParcel at the same
 * position, or every later value will be read from the wrong offset.
 */
data class SummaryResponseObject(
    val ideaPosted: Int? = null,
    val lastIdeaPosted: Long? = null,
    val complaintAssignedCount: Int? = null,
    val complaintClosedCount: Int? = null,
    val complaintCreatedCount: Int? = null,
    val all: Int? = null,
    val overdue: Int? = null,
    val active: Int? = null,
    val closed: Int? = null,
    val pollCompletePercentage: Float? = null,
    val surveyCompletePercentage: Float? = null,
    val recognitionGiven: Int? = null,
    val recognitionReceived: Int? = null,
    val completed: Int? = null,
    val completedOnTime: Int? = null,
    val total: Int? = null,
    val numOfInterviewed: Int? = null,
    val referralInProgressCount: Int? = null,
    val numOfReferrals: Int? = null,
    val efficiency: Double? = null,
    val numOfScreened: Int? = null,
    val numOfSaidYes: Int? = null,
    val referralEfficiency: Double? = null,
    val referralHiredCount: Int? = null,
    val instances: List<InstancesItem>? = null,
    val scaleValue: Int? = null
) : Parcelable {
    // Each nullable field is written as a presence flag (1 or 0) followed by its value when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, ideaPosted = 5 writes the ints 1 then 5, while ideaPosted = null writes
        // only 0. The reader checks the flag to decide whether to take a value.
        if (ideaPosted != null) {
            parcel.writeInt(1)
            parcel.writeInt(ideaPosted)
        } else {
            parcel.writeInt(0)
        }

        // This is the only Long, so it goes through writeLong. The reader must use readLong at the
        // same point, because a width mismatch would shift every later value.
        if (lastIdeaPosted != null) {
            parcel.writeInt(1)
            parcel.writeLong(lastIdeaPosted)
        } else {
            parcel.writeInt(0)
        }

        if (complaintAssignedCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(complaintAssignedCount)
        } else {
            parcel.writeInt(0)
        }

        if (complaintClosedCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(complaintClosedCount)
        } else {
            parcel.writeInt(0)
        }

        if (complaintCreatedCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(complaintCreatedCount)
        } else {
            parcel.writeInt(0)
        }

        if (all != null) {
            parcel.writeInt(1)
            parcel.writeInt(all)
        } else {
            parcel.writeInt(0)
        }

        if (overdue != null) {
            parcel.writeInt(1)
            parcel.writeInt(overdue)
        } else {
            parcel.writeInt(0)
        }

        if (active != null) {
            parcel.writeInt(1)
            parcel.writeInt(active)
        } else {
            parcel.writeInt(0)
        }

        if (closed != null) {
            parcel.writeInt(1)
            parcel.writeInt(closed)
        } else {
            parcel.writeInt(0)
        }

        // The two percentage fields are Float and use writeFloat, which the reader pairs with
        // readFloat. A present value of 0f still writes flag 1, so zero and null stay distinct.
        if (pollCompletePercentage != null) {
            parcel.writeInt(1)
            parcel.writeFloat(pollCompletePercentage)
        } else {
            parcel.writeInt(0)
        }

        if (surveyCompletePercentage != null) {
            parcel.writeInt(1)
            parcel.writeFloat(surveyCompletePercentage)
        } else {
            parcel.writeInt(0)
        }

        if (recognitionGiven != null) {
            parcel.writeInt(1)
            parcel.writeInt(recognitionGiven)
        } else {
            parcel.writeInt(0)
        }

        if (recognitionReceived != null) {
            parcel.writeInt(1)
            parcel.writeInt(recognitionReceived)
        } else {
            parcel.writeInt(0)
        }

        if (completed != null) {
            parcel.writeInt(1)
            parcel.writeInt(completed)
        } else {
            parcel.writeInt(0)
        }

        if (completedOnTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(completedOnTime)
        } else {
            parcel.writeInt(0)
        }

        if (total != null) {
            parcel.writeInt(1)
            parcel.writeInt(total)
        } else {
            parcel.writeInt(0)
        }

        if (numOfInterviewed != null) {
            parcel.writeInt(1)
            parcel.writeInt(numOfInterviewed)
        } else {
            parcel.writeInt(0)
        }

        if (referralInProgressCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(referralInProgressCount)
        } else {
            parcel.writeInt(0)
        }

        if (numOfReferrals != null) {
            parcel.writeInt(1)
            parcel.writeInt(numOfReferrals)
        } else {
            parcel.writeInt(0)
        }

        // efficiency and referralEfficiency are the only Double fields. Each is written with
        // writeDouble behind its own flag.
        if (efficiency != null) {
            parcel.writeInt(1)
            parcel.writeDouble(efficiency)
        } else {
            parcel.writeInt(0)
        }

        if (numOfScreened != null) {
            parcel.writeInt(1)
            parcel.writeInt(numOfScreened)
        } else {
            parcel.writeInt(0)
        }

        if (numOfSaidYes != null) {
            parcel.writeInt(1)
            parcel.writeInt(numOfSaidYes)
        } else {
            parcel.writeInt(0)
        }

        if (referralEfficiency != null) {
            parcel.writeInt(1)
            parcel.writeDouble(referralEfficiency)
        } else {
            parcel.writeInt(0)
        }

        if (referralHiredCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(referralHiredCount)
        } else {
            parcel.writeInt(0)
        }

        // The list is written as a flag, then its size, then each item through writeValue, which
        // stores a type tag before each item. This works only if InstancesItem is a type
        // writeValue supports, such as Parcelable or Serializable; otherwise it throws at runtime.
        // An empty list writes 1 and 0 and no items, so it comes back as an empty list, not null.
        if (instances != null) {
            parcel.writeInt(1)
            parcel.writeInt(instances.size)
            instances.forEach { item ->
                parcel.writeValue(item)
            }
        } else {
            parcel.writeInt(0)
        }

        // scaleValue is the last value written, so createFromParcel must also read it last.
        if (scaleValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(scaleValue)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework reaches this class through CREATOR, never by constructing it directly.
     */
    class Creator : Parcelable.Creator<SummaryResponseObject> {
        /**
         * Kotlin evaluates the named arguments in the order written here, which matches the write
         * order. Each flag readInt is therefore followed at once by the read of its value. For
         * example, a stream starting 1, 5, 0, 1, 3 gives ideaPosted = 5, lastIdeaPosted = null and
         * complaintAssignedCount = 3.
         */
        override fun createFromParcel(parcel: Parcel): SummaryResponseObject {
            return SummaryResponseObject(
                ideaPosted = if (parcel.readInt() != 0) parcel.readInt() else null,
                lastIdeaPosted = if (parcel.readInt() != 0) parcel.readLong() else null,
                complaintAssignedCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                complaintClosedCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                complaintCreatedCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                all = if (parcel.readInt() != 0) parcel.readInt() else null,
                overdue = if (parcel.readInt() != 0) parcel.readInt() else null,
                active = if (parcel.readInt() != 0) parcel.readInt() else null,
                closed = if (parcel.readInt() != 0) parcel.readInt() else null,
                pollCompletePercentage = if (parcel.readInt() != 0) parcel.readFloat() else null,
                surveyCompletePercentage = if (parcel.readInt() != 0) parcel.readFloat() else null,
                recognitionGiven = if (parcel.readInt() != 0) parcel.readInt() else null,
                recognitionReceived = if (parcel.readInt() != 0) parcel.readInt() else null,
                completed = if (parcel.readInt() != 0) parcel.readInt() else null,
                completedOnTime = if (parcel.readInt() != 0) parcel.readInt() else null,
                total = if (parcel.readInt() != 0) parcel.readInt() else null,
                numOfInterviewed = if (parcel.readInt() != 0) parcel.readInt() else null,
                referralInProgressCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                numOfReferrals = if (parcel.readInt() != 0) parcel.readInt() else null,
                efficiency = if (parcel.readInt() != 0) parcel.readDouble() else null,
                numOfScreened = if (parcel.readInt() != 0) parcel.readInt() else null,
                numOfSaidYes = if (parcel.readInt() != 0) parcel.readInt() else null,
                referralEfficiency = if (parcel.readInt() != 0) parcel.readDouble() else null,
                referralHiredCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                instances = if (parcel.readInt() != 0) {
                    // The count written after the flag fixes how many items to read. It also sets
                    // the starting capacity of the list, so the list does not grow during the
                    // loop.
                    val size = parcel.readInt()
                    val list = ArrayList<InstancesItem>(size)
                    repeat(size) {
                        // readValue uses the class loader of InstancesItem to resolve the stored
                        // type tag back to a class. The cast throws if the parcel holds anything
                        // other than an InstancesItem at this point.
                        list.add(parcel.readValue(InstancesItem::class.java.classLoader) as InstancesItem)
                    }
                    list
                } else null,
                scaleValue = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Returns an array of nulls that the framework fills itself when it unparcels arrays of
         * this type.
         */
        override fun newArray(size: Int): Array<SummaryResponseObject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryResponseObject> = SummaryResponseObject.Creator()
    }
}
