/*
 * Carries a user profile header (name, contact details, team, role, location, designation, status
 * and several ids) and lets it travel between Android components as a Parcelable. writeToParcel
 * writes the fourteen properties in declaration order, each behind an int presence flag. The
 * private Parcel constructor reads them back in that same order, and CREATOR hands incoming
 * parcels to that constructor. Nested objects write themselves and are rebuilt through their own
 * creators, so their formats must stay in step too. Any property that is added, removed or
 * reordered must change at the same position in both methods, or every later field is read from
 * the wrong bytes.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject

/**
 * Every property defaults to null, so a header may hold any subset of fields, and nothing here
 * requires one to be present.
 */
data class UserProfileHeaderResponseObject(
    val officePhoneNumber: CommonAccessTypeAndStringValueObject? = null,
    val userTeam: HeaderAccessTypeAndListValueObject? = null,
    val name: CommonAccessTypeAndStringValueObject? = null,
    val customerId: Long? = null,
    val location: HeaderAccessTypeAndValueObject? = null,
    val profileImage: CommonAccessTypeAndStringValueObject? = null,
    val designation: HeaderAccessTypeAndValueObject? = null,
    val id: Long? = null,
    val editEnabled: Boolean? = null,
    val userRole: HeaderRoleListObject? = null,
    val officeEmail: CommonAccessTypeAndStringValueObject? = null,
    val userId: Long? = null,
    val status: CommonAccessTypeAndStringValueObject? = null,
    val terminationStatus: CommonAccessTypeAndStringValueObject? = null,
) : Parcelable {
    // Each field is preceded by an int flag: 0 means null, anything else means a value follows.
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<HeaderAccessTypeAndListValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<HeaderAccessTypeAndValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<HeaderAccessTypeAndValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<HeaderRoleListObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(parcel) else null })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these blocks is the wire format and must match the constructor's parameter
        // order exactly.
        officePhoneNumber.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        userTeam.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        name.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        // Long ids are written directly after the flag, so a customerId of 42 takes an int 1
        // followed by the long 42, while a null one takes only the int 0.
        customerId.let { if(it != null) {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }  else parcel.writeInt(0)}
        location.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        profileImage.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        designation.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        id.let { if(it != null) {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }  else parcel.writeInt(0)}
        // A Boolean takes two ints: the presence flag, then 1 for true or 0 for false. So true
        // writes 1,1, false writes 1,0 and null writes just 0, and the constructor maps the second
        // int back with != 0.
        editEnabled.let { if(it != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        }  else parcel.writeInt(0)}
        userRole.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        officeEmail.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        userId.let { if(it != null) {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }  else parcel.writeInt(0)}
        status.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
        terminationStatus.let { if(it != null) {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }  else parcel.writeInt(0)}
    }

    /**
     * Returns 0, declaring that the parcel contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field it needs to
     * rebuild this class from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserProfileHeaderResponseObject> {
        override fun createFromParcel(parcel: Parcel): UserProfileHeaderResponseObject {
            return UserProfileHeaderResponseObject(parcel)
        }

        /**
         * Returns an array of the given size filled with nulls, which the caller fills in when
         * unparcelling arrays of headers.
         */
        override fun newArray(size: Int): Array<UserProfileHeaderResponseObject?> {
            return arrayOfNulls(size)
        }
    }

}
