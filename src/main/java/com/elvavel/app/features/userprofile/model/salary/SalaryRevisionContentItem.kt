/*
 * Carries one salary revision record and writes it into an Android Parcel and reads it back by
 * hand. writeToParcel writes an int presence flag (1 present, 0 null) for each of the eleven
 * properties in constructor order, followed by the value when present. CREATOR.createFromParcel
 * reads the same flags in the same order to rebuild the object. Nested models write and read
 * themselves through their own Parcelable code, so these two methods and those nested types must
 * stay in step.
 */
package com.elvavel.app.features.userprofile.model.salary

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class SalaryRevisionContentItem(

    val hasEditAccess: Boolean? = null,
    val total: SalaryRevisionTotal? = null,
    val attachment: Attachment? = null,
    val percentageChange: SalaryRevisionPercentageChange? = null,
    val recordedDate: Long? = null,
    val variable: Variable? = null,
    val fixed: SalaryRevisionFixed? = null,
    val id: Long? = null,
    val basicIdentityModel: BasicIdentityModel? = null,
    val previousTotal: PreviousTotal? = null,
    val effectiveFrom: EffectiveFrom? = null

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Each nullable property starts with an int presence flag. A Boolean then adds a
            // second int, so true writes 1,1, false writes 1,0 and null writes only 0.
            if (hasEditAccess != null) {
                writeInt(1)
                writeInt(if (hasEditAccess!!) 1 else 0)
            } else writeInt(0)
            if (total != null) {
                writeInt(1)
                // Nested models are written with flags 0 rather than the incoming flags, right
                // after their presence marker.
                total!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (attachment != null) {
                writeInt(1)
                attachment!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (percentageChange != null) {
                writeInt(1)
                percentageChange!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (recordedDate != null) {
                writeInt(1)
                // Long values follow their flag directly through writeLong, matching the readLong
                // calls in createFromParcel.
                writeLong(recordedDate!!)
            } else writeInt(0)
            if (variable != null) {
                writeInt(1)
                variable!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (fixed != null) {
                writeInt(1)
                fixed!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (id != null) {
                writeInt(1)
                writeLong(id!!)
            } else writeInt(0)
            if (basicIdentityModel != null) {
                writeInt(1)
                basicIdentityModel!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (previousTotal != null) {
                writeInt(1)
                previousTotal!!.writeToParcel(this, 0)
            } else writeInt(0)
            if (effectiveFrom != null) {
                writeInt(1)
                effectiveFrom!!.writeToParcel(this, 0)
            } else writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<SalaryRevisionContentItem> {
        override fun createFromParcel(parcel: Parcel): SalaryRevisionContentItem = parcel.run {
            // Arguments are positional, and every readInt() takes a presence flag before any value
            // is read. The call order here must therefore mirror writeToParcel exactly, or every
            // later read is shifted.
            SalaryRevisionContentItem(
                if (readInt() != 0) readInt() != 0 else null,
                if (readInt() != 0) parcelableCreator<SalaryRevisionTotal>().createFromParcel(this) else null,
                if (readInt() != 0) Attachment.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) parcelableCreator<SalaryRevisionPercentageChange>().createFromParcel(this) else null,
                if (readInt() != 0) readLong() else null,
                if (readInt() != 0) Variable.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) SalaryRevisionFixed.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) readLong() else null,
                if (readInt() != 0) BasicIdentityModel.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) PreviousTotal.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) EffectiveFrom.CREATOR.createFromParcel(this) else null
            )
        }

        /**
         * Supplies an empty array of the requested size for unparceling arrays.
         */
        override fun newArray(size: Int): Array<SalaryRevisionContentItem?> = arrayOfNulls(size)
    }
}
