/*
 * Carries the sort and filter choices for a referrals list so they can travel inside an Android
 * Parcel. writeToParcel writes the fields in one fixed order and CREATOR reads them back in that
 * same order, so adding or moving a field means changing both together.
 */
package com.elvavel.app.features.referral.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem

data class MyReferralsFilterParams(
    var sort: String? = "appliedOn,DESC",
    var state: StringPair? = null,
    var name: String? = null,
    var email: String? = null,
    var startDate: Long? = null,
    var endDate: Long? = null,
    var appliedFor: ReferForJobsROItem? = null,
    var sortingIndex: Int? = 5,
    var isFilterApplied: Boolean? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyReferralsFilterParams> {
            // Strings are read without a presence flag because readString gives back a written
            // null; every other field first reads an int flag, and only a nonzero flag reads the
            // value after it.
            override fun createFromParcel(parcel: Parcel) = MyReferralsFilterParams(
                sort = parcel.readString(),
                state = if (parcel.readInt() != 0) StringPair.CREATOR.createFromParcel(parcel) else null,
                name = parcel.readString(),
                email = parcel.readString(),
                startDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                endDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                appliedFor = if (parcel.readInt() != 0) ReferForJobsROItem.CREATOR.createFromParcel(parcel) else null,
                sortingIndex = if (parcel.readInt() != 0) parcel.readInt() else null,
                isFilterApplied = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )

            override fun newArray(size: Int): Array<MyReferralsFilterParams?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sort)
        // Each nullable non-string field writes 1 and then its value, or only 0 when null; nested
        // objects write themselves right after the flag.
        state?.let { dest.writeInt(1); it.writeToParcel(dest, 0) } ?: dest.writeInt(0)
        dest.writeString(name)
        dest.writeString(email)
        startDate?.let { dest.writeInt(1); dest.writeLong(it) } ?: dest.writeInt(0)
        endDate?.let { dest.writeInt(1); dest.writeLong(it) } ?: dest.writeInt(0)
        appliedFor?.let { dest.writeInt(1); it.writeToParcel(dest, 0) } ?: dest.writeInt(0)
        sortingIndex?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        // The Boolean takes two ints: true writes 1,1, false writes 1,0 and null writes a single
        // 0.
        isFilterApplied?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) } ?: dest.writeInt(0)
    }
}
