/*
 * Moves an idea's update fields across Android component or process boundaries by flattening them
 * into a Parcel and rebuilding them from one. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, because the Parcel carries no field names. Before each
 * nullable field comes an int flag: 1 means a value follows and 0 means null. The collaborators
 * list is written as a size, then a flag and body for each element.
 */
package com.elvavel.app.features.ideate.idea.model.update

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard

data class IdeaUpdateRequestToList(
    var title: String? = null,
    var description: String? = null,
    var shortlisted: Boolean? = null,
    var isDeleted: Boolean? = null,
    var ownUpvote: Boolean? = null,
    var upvoteCount: Int? = null,
    var commentCount: Int? = null,
    var ideaBoard: IdeaBoard? = null,
    var hasIdeaBoardUpdated: Boolean? = false,
    var collaborators: List<com.elvavel.app.base.model.common.Creator?>? = null,
    var isListRefreshRequired: Boolean = false
) : Parcelable {

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // A Boolean? takes two ints when set and one when null: shortlisted = false writes 1 then
        // 0, and null writes only 0.
        shortlisted?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        isDeleted?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        ownUpvote?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        upvoteCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        commentCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        ideaBoard?.let {
            parcel.writeInt(1)
            // The IdeaBoard body is written inline with no type marker, so the reader must already
            // know the type to expect.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        hasIdeaBoardUpdated?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        collaborators?.let {
            parcel.writeInt(1)
            // For example, [a, null] writes 1, 2, 1, a's body, 0, so null entries keep their
            // positions.
            parcel.writeInt(it.size)
            it.forEach { parcelable ->
                parcelable?.let { parcelable1 ->
                    parcel.writeInt(1)
                    parcelable1.writeToParcel(parcel, 0)
                } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        // This field is non-nullable, so it has no presence flag; it is written last and read
        // last.
        parcel.writeInt(if (isListRefreshRequired) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<IdeaUpdateRequestToList> {
        override fun createFromParcel(parcel: Parcel): IdeaUpdateRequestToList {
            val title = parcel.readString()
            val description = parcel.readString()
            // The flag is always read first, and the value is read only when the flag is nonzero,
            // matching the write side.
            val shortlisted =
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val isDeleted =
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val ownUpvote =
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val upvoteCount =
                if (parcel.readInt() != 0) parcel.readInt() else null
            val commentCount =
                if (parcel.readInt() != 0) parcel.readInt() else null
            val ideaBoard =
                if (parcel.readInt() != 0)
                    (IdeaBoard::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as IdeaBoard else
                    null
            // When the flag is 0 this gives null, not the constructor's default of false.
            val hasIdeaBoardUpdated =
                if (parcel.readInt() != 0) parcel.readInt() != 0
                else null
            val collaborators =
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    // The count sets the initial capacity, and repeat reads exactly that many
                    // flagged entries.
                    ArrayList<com.elvavel.app.base.model.common.Creator?>(count).apply {
                        repeat(count) {
                            add(
                                if (parcel.readInt() != 0)
                                    com.elvavel.app.base.model.common.Creator.CREATOR.createFromParcel(parcel)
                                else null
                            )
                        }
                    }
                } else null
            val isListRefreshRequired = parcel.readInt() != 0

            return IdeaUpdateRequestToList(
                title,
                description,
                shortlisted,
                isDeleted,
                ownUpvote,
                upvoteCount,
                commentCount,
                ideaBoard,
                hasIdeaBoardUpdated,
                collaborators,
                isListRefreshRequired
            )
        }

        /**
         * The platform calls this to allocate typed arrays when it unparcels several instances.
         */
        override fun newArray(size: Int): Array<IdeaUpdateRequestToList?> {
            return arrayOfNulls(size)
        }
    }
}
