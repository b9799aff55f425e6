/*
 * Carries the complaint fields that can change as seen in a list: assignees, status, upvote state
 * and count, comment count, deleted flag and publish status. It also provides value equality and
 * hashing, and Parcel serialization. Nullable numbers and booleans are written as an int presence
 * flag followed by the value. Strings go through writeString, which encodes null by itself and so
 * needs no flag. The Boolean fields are stored as int 1 or 0 after their presence flag. CREATOR
 * reads the fields back in the same order they are written, so the two methods must stay in step.
 */
package com.elvavel.app.features.complaints.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.UserWithId
import java.util.Objects

class ComplaintsUpdateRequestToList(
    var assignToListItem: List<UserWithId?>? = null,
    var status: String? = null,
    var isUpvoted: Boolean? = null,
    var upvoteCount: Long? = null,
    var commentCount: Int? = null,
    var isDeleted: Boolean? = null,
    var publishStatus: String? = null,
) : Parcelable {
    /**
     * Equality compares the scalar fields and the assignToListItem lists.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class comparison means an instance of any subclass never equals a
        // ComplaintsUpdateRequestToList.
        if (other == null || ComplaintsUpdateRequestToList::class.java != other.javaClass) return false
        val that = other as ComplaintsUpdateRequestToList
        return (
            that.status == status &&
                that.isUpvoted == isUpvoted &&
                that.upvoteCount == upvoteCount &&
                that.commentCount == commentCount &&
                that.isDeleted == isDeleted &&
                that.publishStatus == publishStatus &&
                that.assignToListItem == assignToListItem
        )
    }

    /**
     * Hashes the same seven fields that equals compares, so two objects that are equal also hash
     * equally.
     */
    override fun hashCode(): Int =
        Objects.hash(assignToListItem, status, isUpvoted, upvoteCount, commentCount, isDeleted, publishStatus)

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The assignee list uses the same layout as a tag list: a list flag, then the size, then a
        // per-item flag, then the item's bytes.
        if (assignToListItem != null) {
            parcel.writeInt(1)
            parcel.writeInt(assignToListItem!!.size)
            for (item in assignToListItem!!) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // writeString carries null itself, so status has no presence flag, and readString on the
        // other side returns null for it.
        parcel.writeString(status)
        if (isUpvoted != null) {
            parcel.writeInt(1)
            // For example, isUpvoted false writes 1 then 0, while a null isUpvoted writes only 0;
            // isDeleted below follows the same scheme.
            parcel.writeInt(if (isUpvoted!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (upvoteCount != null) {
            parcel.writeInt(1)
            // The count is written with writeLong, so the reader must use readLong here to stay
            // aligned with the following fields.
            parcel.writeLong(upvoteCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (commentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (isDeleted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeleted!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // publishStatus is the last value written and therefore the last one read back.
        parcel.writeString(publishStatus)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<ComplaintsUpdateRequestToList> {
                override fun createFromParcel(source: Parcel): ComplaintsUpdateRequestToList {
                    // The arguments read the fields in write order. The expression readInt() != 0
                    // turns each stored 1 or 0 back into a Boolean, but only after a non-zero
                    // presence flag; otherwise the field is null.
                    return ComplaintsUpdateRequestToList(
                        if (source.readInt() != 0) {
                            val listSize = source.readInt()
                            val list =
                                ArrayList<UserWithId?>(
                                    listSize,
                                ).apply {
                                    repeat(listSize) {
                                        add(
                                            if (source.readInt() != 0) {
                                                // UserWithId's creator consumes exactly that user's
                                                // bytes before the next per-item flag is read.
                                                UserWithId.CREATOR.createFromParcel(source) as UserWithId
                                            } else {
                                                null
                                            },
                                        )
                                    }
                                }
                            list
                        } else {
                            null
                        },
                        source.readString(),
                        if (source.readInt() != 0) source.readInt() != 0 else null,
                        if (source.readInt() != 0) source.readLong() else null,
                        if (source.readInt() != 0) source.readInt() else null,
                        if (source.readInt() != 0) source.readInt() != 0 else null,
                        source.readString(),
                    )
                }

                // Returns an all-null array of the requested size, as the Parcelable.Creator
                // contract needs for typed arrays.
                override fun newArray(size: Int): Array<ComplaintsUpdateRequestToList?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
