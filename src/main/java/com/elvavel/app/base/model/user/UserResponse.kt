/*
 * Carries a user's profile from the server (Gson fills it through UserResponseObject) and lets it
 * pass between Android components as a Parcelable. writeToParcel writes the sixteen fields in
 * declaration order and createFromParcel reads them back in exactly that order. Nested
 * ReportingManager, NotificationSettingsItem, UserTeamItem and UserRoleItem values are written
 * through their own writeToParcel and read through their CREATOR, so a change to any of those
 * formats also changes this stream. Adding, removing or reordering a field means editing both
 * methods in step, or every later field is read from the wrong position.
 */
package com.elvavel.app.base.model.user

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class UserResponse(val reportingManager: ReportingManager? = null,
                        val relevanceType: String? = null,
                        val timeZone: String? = null,
                        val locale: String? = null,
                        val userId: Long? = null,
                        val notificationSettings: List<NotificationSettingsItem?>? = null,
                        val userTeam: List<UserTeamItem?>? = null,
                        val frequencyType: String? = null,
                        val customerId: Long? = null,
                        val name: String? = null,
                        val jobDescription: String? = null,
                        val profileImg: String? = null,
                        val userRole: List<UserRoleItem?>? = null,
                        val email: String? = null,
                        val status: String? = null,
                        val secondaryEmail: String? = null) : Parcelable {
    /**
     * Nullable objects, numbers and lists each get a leading 0/1 presence flag. Strings need none,
     * since Parcel.writeString already stores null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (reportingManager == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object's fields follow its presence flag directly, and createFromParcel
            // relies on ReportingManager.CREATOR consuming exactly what this call writes.
            reportingManager.writeToParcel(parcel, 0)
        }

        parcel.writeString(relevanceType)
        parcel.writeString(timeZone)
        parcel.writeString(locale)

        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }

        // A list is written as a presence flag, its size, then a flag per element and the present
        // elements' fields. For example, [a, null] writes 1, 2, 1, a's fields, 0, and a null list
        // writes only 0.
        if (notificationSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(notificationSettings.size)
            for (item in notificationSettings) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                }
            }
        }

        if (userTeam == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userTeam.size)
            for (item in userTeam) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                }
            }
        }

        parcel.writeString(frequencyType)

        if (customerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        }

        parcel.writeString(name)
        parcel.writeString(jobDescription)
        parcel.writeString(profileImg)

        if (userRole == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userRole.size)
            for (item in userRole) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                }
            }
        }

        parcel.writeString(email)
        parcel.writeString(status)
        parcel.writeString(secondaryEmail)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UserResponse> {
        override fun createFromParcel(parcel: Parcel): UserResponse {
            // The first int is the reportingManager presence flag, read before anything else to
            // match the first step of writeToParcel.
            val reportingManager: ReportingManager?
            if (parcel.readInt() == 0) {
                reportingManager = null
            } else {
                reportingManager = ReportingManager.CREATOR.createFromParcel(parcel)
            }

            var relevanceType = parcel.readString()
            var timeZone = parcel.readString()
            var locale = parcel.readString()
            // The flag is read before the long. Reading the long unconditionally would take the
            // next field's data when userId was null.
            var userId = if(parcel.readInt() != 0) {parcel.readLong()} else null

            val notificationSettings: List<NotificationSettingsItem?>?
            if (parcel.readInt() == 0) {
                notificationSettings = null
            } else {
                val notificationSettingsSize = parcel.readInt()
                // List(size) runs the block once per index, in order, so the elements are read in
                // the order they were written. The size comes from the stream, so a stream from
                // any other writer would break the reads that follow.
                notificationSettings = List(notificationSettingsSize) {
                    if(parcel.readInt() != 0) {NotificationSettingsItem.CREATOR.createFromParcel(parcel)} else null
                }
            }

            val userTeam: List<UserTeamItem?>?
            if (parcel.readInt() == 0) {
                userTeam = null
            } else {
                val userTeamSize = parcel.readInt()
                userTeam = List(userTeamSize) {
                    if(parcel.readInt() != 0) {UserTeamItem.CREATOR.createFromParcel(parcel)} else null
                }
            }

            var frequencyType = parcel.readString()
            // customerId uses the same flag-then-long scheme as userId and sits after
            // frequencyType, as in writeToParcel.
            var customerId = if(parcel.readInt() != 0) {parcel.readLong()} else null
            var name = parcel.readString()
            var jobDescription = parcel.readString()
            var profileImg = parcel.readString()

            val userRole: List<UserRoleItem?>?
            if (parcel.readInt() == 0) {
                userRole = null
            } else {
                val userRoleSize = parcel.readInt()
                // Each element's own flag decides whether UserRoleItem.CREATOR reads its fields or
                // the slot stays null, so null entries keep their positions.
                userRole = List(userRoleSize) {
                    if(parcel.readInt() != 0) {UserRoleItem.CREATOR.createFromParcel(parcel)} else null
                }
            }

            var email = parcel.readString()
            var status = parcel.readString()
            var secondaryEmail = parcel.readString()

            // The arguments are positional and must match the constructor's declaration order. Two
            // swapped fields of the same type would compile and silently exchange values.
            return UserResponse(reportingManager,
                    relevanceType,
                    timeZone,
                    locale,
                    userId,
                    notificationSettings,
                    userTeam,
                    frequencyType,
                    customerId,
                    name,
                    jobDescription,
                    profileImg,
                    userRole,
                    email,
                    status,
                    secondaryEmail)
        }

        /**
         * Part of Parcelable.Creator. It returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<UserResponse?> {
            return arrayOfNulls(size)
        }
    }
}
