/*
 * Holds a linked applicant's edit flag, application id and application detail, and writes them to
 * an Android Parcel by hand. Each nullable field goes out as a presence int followed by its value.
 * The private constructor reads them back in the same order, and CREATOR calls that constructor.
 */
package com.elvavel.app.features.userprofile.model.linkedapplicant

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject

@Keep
data class LinkedApplicantResponseObject(
    val editEnabled: Boolean? = null,
    val applicationId: CommonAccessTypeAndStringValueObject? = null,
    val applicationDetail: ApplicationDetail? = null
): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedApplicantResponseObject> = object : Parcelable.Creator<LinkedApplicantResponseObject>
        {
            override fun createFromParcel(source: Parcel): LinkedApplicantResponseObject = LinkedApplicantResponseObject(source)
            override fun newArray(size: Int): Array<LinkedApplicantResponseObject?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // For editEnabled = true this writes 1 then 1, and for null it writes only 0, so the
        // reader must check the marker before reading a value.
        dest.writeInt(if (editEnabled != null) 1 else 0)
        if (editEnabled != null) dest.writeInt(if (editEnabled) 1 else 0)
        dest.writeInt(if (applicationId != null) 1 else 0)
        applicationId?.writeToParcel(dest, 0)
        dest.writeInt(if (applicationDetail != null) 1 else 0)
        applicationDetail?.writeToParcel(dest, 0)
    }

    // Reads the fields in exactly the order they were written; reordering either side shifts every
    // later read. The nested objects are rebuilt through their own creators.
    private constructor(src: Parcel) : this(
        if (src.readInt()!=0) src.readInt() != 0 else null,
        if (src.readInt()!=0) parcelableCreator<CommonAccessTypeAndStringValueObject>().createFromParcel(src) else null,
        if (src.readInt()!=0) ApplicationDetail.CREATOR.createFromParcel(src) else null
    )
}
