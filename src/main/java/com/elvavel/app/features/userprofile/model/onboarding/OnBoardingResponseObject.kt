/*
 * Holds a user's onboarding profile and moves it between Android components as a Parcelable.
 * writeToParcel writes every property in declaration order, and the Parcel constructor reads them
 * back in that same order through the companion's helpers. Strings go straight to the parcel.
 * Nullable numbers, nested Parcelables and lists are first marked with an int presence flag. Both
 * sides must change together: adding, removing or reordering a field on one side alone shifts
 * every later read.
 */
package com.elvavel.app.features.userprofile.model.onboarding

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.base.model.common.JobFunction
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.model.user.NotificationSettingsItem
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.model.user.UserTeamItem
import com.elvavel.app.features.appraisal.model.getquestionaire.Location

/**
 * Every property defaults to null, so an instance can be built from any subset of fields. Only the
 * var properties can be reassigned after construction; the rest need copy().
 */
data class OnBoardingResponseObject(

    val userDesignation: String? = null,

    val secondaryEmail: String? = null,

    var linkedInUrl: String? = null,

    val reportingManager: ReportingManager? = null,

    val relevanceType: String? = null,

    val landingPage: String? = null,

    val timeZone: String? = null,

    val locale: String? = null,

    val userId: Long? = null,

    var aboutMe: String? = null,

    val notificationSettings: List<NotificationSettingsItem?>? = null,

    var skills: List<TagResponseItem?>? = null,

    val jobFunction: JobFunction? = null,

    val userCustomAttributeModelList: List<UserCustomAttributeModelListItem?>? = null,

    val frequencyType: String? = null,

    val customerId: Long? = null,

    val name: String? = null,

    val completionPercent: Double? = null,

    val jobDescription: String? = null,

    var interests: List<TagResponseItem?>? = null,

    val userRole: List<UserRoleItem?>? = null,

    val email: String? = null,

    val status: String? = null,

    val location: Location? = null,

    var profileImg: String? = null,

    val userTeam: List<UserTeamItem?>? = null
) : Parcelable {
    /**
     * Argument order here must mirror writeToParcel exactly. For example, a 0 flag before userId
     * yields null and reads no long, so the next value read is aboutMe.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readNullable(parcel, ReportingManager.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        readNullableList(parcel, NotificationSettingsItem.CREATOR),
        readNullableList(parcel, TagResponseItem.CREATOR),
        readNullable(parcel, JobFunction.CREATOR),
        readNullableList(parcel, UserCustomAttributeModelListItem.CREATOR),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        readNullableList(parcel, TagResponseItem.CREATOR),
        readNullableList(parcel, UserRoleItem.CREATOR),
        parcel.readString(),
        parcel.readString(),
        readNullable(parcel, Location.CREATOR),
        parcel.readString(),
        readNullableList(parcel, UserTeamItem.CREATOR)
    ) {
    }

    /**
     * The flags argument is not used. Nested objects are written with flags 0 by writeNullable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userDesignation)
        parcel.writeString(secondaryEmail)
        parcel.writeString(linkedInUrl)
        writeNullable(parcel, reportingManager)
        parcel.writeString(relevanceType)
        parcel.writeString(landingPage)
        parcel.writeString(timeZone)
        parcel.writeString(locale)
        // A null userId writes only 0, while 42 writes 1 and then 42. The reader relies on that
        // flag to know whether a long follows.
        val userId = this.userId
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(aboutMe)
        writeNullableList(parcel, notificationSettings)
        writeNullableList(parcel, skills)
        writeNullable(parcel, jobFunction)
        writeNullableList(parcel, userCustomAttributeModelList)
        parcel.writeString(frequencyType)
        val customerId = this.customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        val completionPercent = this.completionPercent
        if (completionPercent != null) {
            parcel.writeInt(1)
            parcel.writeDouble(completionPercent)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(jobDescription)
        writeNullableList(parcel, interests)
        writeNullableList(parcel, userRole)
        parcel.writeString(email)
        parcel.writeString(status)
        writeNullable(parcel, location)
        parcel.writeString(profileImg)
        writeNullableList(parcel, userTeam)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, so the companion object
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<OnBoardingResponseObject> {
        override fun createFromParcel(parcel: Parcel): OnBoardingResponseObject {
            return OnBoardingResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingResponseObject?> {
            return arrayOfNulls(size)
        }

        // Each nullable value is preceded by a presence flag (1 or 0); lists also carry their size.
        private fun writeNullable(parcel: Parcel, value: Parcelable?) {
            if (value != null) {
                parcel.writeInt(1)
                // The nested object's fields follow the flag directly. They can only be read back
                // by that type's own CREATOR.
                value.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * A list [a, null] is written as 1, 2, 1, a's fields, 0. A null list writes a single 0 and
         * an empty list writes 1, 0, so the two round-trip as different values.
         */
        private fun writeNullableList(parcel: Parcel, list: List<Parcelable?>?) {
            if (list != null) {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                for (item in list) {
                    writeNullable(parcel, item)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * If the flag is non-zero, the creator consumes the object's fields from the current
         * parcel position.
         */
        private fun <T> readNullable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        /**
         * Returns null only when the list flag is 0. Otherwise it returns an ArrayList presized to
         * the stored count, which may be empty.
         */
        private fun <T> readNullableList(parcel: Parcel, creator: Parcelable.Creator<T>): ArrayList<T?>? {
            if (parcel.readInt() == 0) {
                return null
            }
            var count = parcel.readInt()
            val list = ArrayList<T?>(count)
            // Counts down from the stored size and reads one flagged item per pass. Null elements
            // are kept in their positions.
            while (count != 0) {
                list.add(readNullable(parcel, creator))
                count--
            }
            return list
        }
    }
}
