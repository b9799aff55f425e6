/*
 * Describes a resume file by size, name and url, and parcels it by hand with the same
 * presence-marker scheme as the other models.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Resume(
    val size: Int?= null,
    val name: String? = null,
    val url: String? = null
): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<Resume> = object : Parcelable.Creator<Resume>
        {
            override fun createFromParcel(source: Parcel): Resume = Resume(source)
            override fun newArray(size: Int): Array<Resume?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // Because size is nullable it needs a marker int: null writes just 0, while 2048 writes 1
        // then 2048.
        dest.writeInt(if (size != null) 1 else 0)
        if (size != null) dest.writeInt(size)
        dest.writeString(name)
        dest.writeString(url)
    }

    // Reads in the write order: the marker, the size only when the marker is nonzero, then the
    // name and the url.
    private constructor(src: Parcel) : this(
        if (src.readInt()!=0) src.readInt() else null,
        src.readString(),
        src.readString()
    )
}
