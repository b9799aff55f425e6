/*
 * Describes one search result: an optional application plus a name and email, written to and read
 * from a Parcel by hand.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import android.os.Parcel
import android.os.Parcelable

data class LinkedApplicantSearchContentItem(
    val application: Application? = null,
    val name: String? = null,
    val email: String? = null
): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedApplicantSearchContentItem> = object : Parcelable.Creator<LinkedApplicantSearchContentItem>
        {
            override fun createFromParcel(source: Parcel): LinkedApplicantSearchContentItem = LinkedApplicantSearchContentItem(source)
            override fun newArray(size: Int): Array<LinkedApplicantSearchContentItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // Only the application gets a presence marker. The strings go straight through
        // writeString, which records null itself, so a null name comes back as null.
        dest.writeInt(if (application != null) 1 else 0)
        application?.writeToParcel(dest, 0)
        dest.writeString(name)
        dest.writeString(email)
    }

    // Mirrors writeToParcel: the marker and application first, then the name, then the email.
    private constructor(src: Parcel) : this(
        if (src.readInt()!=0) Application.CREATOR.createFromParcel(src) else null,
        src.readString(),
        src.readString()
    )
}
