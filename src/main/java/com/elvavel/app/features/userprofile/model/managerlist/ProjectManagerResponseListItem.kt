/*
 * Holds one manager entry from a user-profile response, with every field nullable and defaulting
 * to null, and makes it Parcelable so it can be passed between Android components. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must always change together. Strings rely on the
 * Parcel's own null handling. Each nullable number, nested object and list is preceded by a 1 or 0
 * presence marker.
 */
package com.elvavel.app.features.userprofile.model.managerlist

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.JobFunction
import com.elvavel.app.base.model.user.UserRoleItem

data class ProjectManagerResponseListItem(

        val relevanceType: String? = null,

        val landingPage: String? = null,

        val timeZone: String? = null,

        val locale: String? = null,

        val userId: Int? = null,

        val notificationSettings: List<NotificationSettingsItem?>? = null,

        val userTeam: List<UserTeamItem?>? = null,

        val frequencyType: String? = null,

        val customerId: Int? = null,

        val name: String? = null,

        val completionPercent: Double? = null,

        val userRole: List<UserRoleItem?>? = null,

        val email: String? = null,

        val status: String? = null,

        val userDesignation: String? = null,

        val reportingManager: ReportingManager? = null,

        val jobFunction: JobFunction? = null,

        val jobDescription: String? = null,

        val location: JobFunction? = null,

        val linkedInUrl: String? = null,

        val profileImg: String? = null

):Parcelable {
    /**
     * Rebuilds an item by reading values in exactly the order writeToParcel wrote them. One read
     * too many or too few shifts every later field, so each new write needs a matching read at the
     * same position here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) mutableListOf<NotificationSettingsItem?>().apply {
            // The loop count is the size written after the presence marker. A size of 0 yields an
            // empty list, which differs from the null list produced when the marker is 0.
            repeat(parcel.readInt()) {
                // Each element carries its own marker, so null entries keep their place: a stored
                // [a, null] comes back as a two-element list whose second entry is null.
                if (parcel.readInt() != 0) {
                    add(NotificationSettingsItem.CREATOR.createFromParcel(parcel))
                } else {
                    add(null)
                }
            }
        } else null,
        if (parcel.readInt() != 0) mutableListOf<UserTeamItem?>().apply {
            // Uses the same layout as notificationSettings: marker, size, then a marker per
            // element.
            repeat(parcel.readInt()) {
                if (parcel.readInt() != 0) {
                    add(UserTeamItem.CREATOR.createFromParcel(parcel))
                } else {
                    add(null)
                }
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) mutableListOf<UserRoleItem?>().apply {
            repeat(parcel.readInt()) {
                if (parcel.readInt() != 0) {
                    add(UserRoleItem.CREATOR.createFromParcel(parcel))
                } else {
                    add(null)
                }
            }
        } else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ReportingManager.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) JobFunction.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) JobFunction.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString()
    ) {

    }

    /**
     * Writes fields in declaration order. For example, userId = 7 becomes the ints 1 then 7, while
     * a null userId becomes a single 0, which the constructor reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relevanceType)
        parcel.writeString(landingPage)
        parcel.writeString(timeZone)
        parcel.writeString(locale)
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        } else {
            parcel.writeInt(0)
        }
        // A list is written as marker 1, its size, then for each element either 1 followed by that
        // element's own parcel data or 0 for null. For notificationSettings = [x, null] the stream
        // is 1, 2, 1, <x>, 0.
        if (notificationSettings != null) {
            parcel.writeInt(1)
            parcel.writeInt(notificationSettings.size)
            notificationSettings.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (userTeam != null) {
            parcel.writeInt(1)
            parcel.writeInt(userTeam.size)
            userTeam.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(frequencyType)
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeInt(customerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        if (completionPercent != null) {
            parcel.writeInt(1)
            parcel.writeDouble(completionPercent)
        } else {
            parcel.writeInt(0)
        }
        if (userRole != null) {
            parcel.writeInt(1)
            parcel.writeInt(userRole.size)
            userRole.forEach {
                if (it != null) {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        parcel.writeString(status)
        parcel.writeString(userDesignation)
        // Nested objects use the same 1/0 marker and then delegate to their own writeToParcel,
        // whose output must match what their CREATOR reads.
        if (reportingManager != null) {
            parcel.writeInt(1)
            reportingManager.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (jobFunction != null) {
            parcel.writeInt(1)
            jobFunction.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(jobDescription)
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(linkedInUrl)
        parcel.writeString(profileImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is what the Parcelable framework uses to rebuild instances.
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProjectManagerResponseListItem> {
        override fun createFromParcel(parcel: Parcel): ProjectManagerResponseListItem {
            return ProjectManagerResponseListItem(parcel)
        }

        override fun newArray(size: Int): Array<ProjectManagerResponseListItem?> {
            return arrayOfNulls(size)
        }
    }
}
