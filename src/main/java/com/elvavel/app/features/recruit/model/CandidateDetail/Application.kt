/*
 * Carries one candidate's application data and flattens it into an Android Parcel. writeToParcel
 * writes the fields in constructor order and puts a 1 or 0 presence flag before each nullable
 * non-string value. The CREATOR reads the same sequence back and passes the values positionally to
 * the constructor. Strings go through writeString and readString, which carry null themselves, so
 * they get no flag. Nested Recruiter, AssigneeResponseListItem, SourceDetail and UserDetails
 * values go through their own writeToParcel and CREATOR, so each of those pairs must agree.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails

data class Application(

    val internalRecruiter: Recruiter? = null,

    val code: String? = null,

    val onHold: Boolean? = null,

    val onHoldBy: AssigneeResponseListItem? = null,

    val onHoldDate: Long? = null,

    val jdId: String? = null,

    val name: String? = null,

    val taggedRecruiter: Recruiter? = null,

    val dateOfApplication: Long? = null,

    val applicationId: String? = null,

    val sourceDetail: SourceDetail? = null,

    val referralUser: UserDetails? = null,

    val jdMatchScore: Double? = null,

    val consolidatedScore: Double? = null,

    val interviewScore: Double? = null,

    val testScore: Double? = null,

    val missingSkills: String? = null,

    val state: String? = null,

    val roundNumber: Long? = null,

    val roundType: String? = null
) : Parcelable {

    /**
     * The write order here, the read order in createFromParcel and the constructor parameter order
     * must stay identical; changing a field in only one place shifts every later read and corrupts
     * the rest of the object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (internalRecruiter != null) {
            parcel.writeInt(1)
            internalRecruiter.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeString(this.code)

        if (onHold != null) {
            parcel.writeInt(1)
            // A nullable Boolean takes two ints: false writes 1 then 0, true writes 1 then 1, and
            // null writes a single 0, which the reader turns back into null.
            parcel.writeInt(if (onHold) 1 else 0) // Convert boolean to int
        } else parcel.writeInt(0)

        if (onHoldBy != null) {
            parcel.writeInt(1)
            onHoldBy.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        // Null longs and doubles cannot be written directly, so the flag lets the reader tell a
        // missing date from a stored 0.
        if (onHoldDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(onHoldDate)
        } else parcel.writeInt(0)

        parcel.writeString(this.jdId)
        parcel.writeString(this.name)

        if (taggedRecruiter != null) {
            parcel.writeInt(1)
            taggedRecruiter.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (dateOfApplication != null) {
            parcel.writeInt(1)
            parcel.writeLong(dateOfApplication)
        } else parcel.writeInt(0)

        parcel.writeString(this.applicationId)

        if (sourceDetail != null) {
            parcel.writeInt(1)
            sourceDetail.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (referralUser != null) {
            parcel.writeInt(1)
            referralUser.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        // The four scores use the same flag-then-double pattern, so a null score survives the
        // round trip instead of becoming 0.0.
        if (jdMatchScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(jdMatchScore)
        } else parcel.writeInt(0)

        if (consolidatedScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(consolidatedScore)
        } else parcel.writeInt(0)

        if (interviewScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(interviewScore)
        } else parcel.writeInt(0)

        if (testScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(testScore)
        } else parcel.writeInt(0)

        parcel.writeString(this.missingSkills)
        parcel.writeString(this.state)

        if (roundNumber != null) {
            parcel.writeInt(1)
            parcel.writeLong(roundNumber)
        } else parcel.writeInt(0)

        parcel.writeString(this.roundType)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Application> {
            override fun createFromParcel(parcel: Parcel): Application {
                // Each readInt() != 0 consumes a presence flag and only then reads the value it
                // guards. Kotlin evaluates the arguments left to right, which keeps them aligned
                // with the write order.
                return Application(
                    if (parcel.readInt() != 0) Recruiter.CREATOR.createFromParcel(parcel) as Recruiter else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) AssigneeResponseListItem.CREATOR.createFromParcel(parcel) as AssigneeResponseListItem else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) Recruiter.CREATOR.createFromParcel(parcel) as Recruiter else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) SourceDetail.CREATOR.createFromParcel(parcel) as SourceDetail else null,
                    if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) as UserDetails else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString()
                )
            }

            // Returns an array of nulls for the caller to fill.
            override fun newArray(size: Int): Array<Application?> {
                return arrayOfNulls(size)
            }
        }
    }
}
