/*
 * Holds one comment's data and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel emits the fields in declaration order, and CREATOR.createFromParcel
 * reads them back in exactly that order, so the two must change together. Nested attachments, the
 * user and mention models write their own fields inline in the same stream through their own
 * parcel code.
 */
package com.elvavel.app.features.task.model.comments

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; all
 * fields are nullable, so any value left unset stays null.
 */
data class CommentContentItem(

    var attachments: List<AttachmentsItem?>? = null,

    var customerId: Long? = null,

    var id: Long? = null,

    var text: String? = null,

    var userId: Long? = null,

    var createdOn: Long? = null,

    var user: UserDetails? = null,

    var entityId: String? = null,

    var isAnonymous: Boolean? = null,

    var myComment: Boolean? = null,

    @field:SerializedName("isMyComment")
    var isMysComment: Boolean? = null,

    var mentionModels: List<MentionModel?>? = null,

    ) : Parcelable {

    // Every nullable value is preceded by a 1/0 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var property into a local lets Kotlin smart-cast it to non-null, which a
        // mutable class property cannot be.
        val attachments = attachments
        if (attachments != null) {
            parcel.writeInt(1)
            // The size precedes the elements so the reader knows how many to read; for example [a,
            // null] is written as 1, 2, 1, a's fields, 0.
            parcel.writeInt(attachments.size)
            for (attachment in attachments) {
                if (attachment != null) {
                    parcel.writeInt(1)
                    // Flags are passed as 0, and the nested item writes its fields directly into
                    // this stream at this position.
                    attachment.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        val customerId = customerId
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // Strings get no presence flag, because writeString encodes null itself and readString
        // returns it.
        parcel.writeString(text)
        val userId = userId
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        val createdOn = createdOn
        if (createdOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        } else {
            parcel.writeInt(0)
        }
        val user = user
        if (user != null) {
            parcel.writeInt(1)
            user.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(entityId)
        val isAnonymous = isAnonymous
        if (isAnonymous != null) {
            parcel.writeInt(1)
            // A Boolean takes two ints when present and one when null: false is written as 1, 0,
            // true as 1, 1, and null as a single 0.
            parcel.writeInt(if (isAnonymous) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val myComment = myComment
        if (myComment != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (myComment) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val isMysComment = isMysComment
        if (isMysComment != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isMysComment) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val mentionModels = mentionModels
        if (mentionModels != null) {
            parcel.writeInt(1)
            parcel.writeInt(mentionModels.size)
            for (mentionModel in mentionModels) {
                if (mentionModel != null) {
                    parcel.writeInt(1)
                    mentionModel.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<CommentContentItem> {
        override fun createFromParcel(parcel: Parcel): CommentContentItem {
            val attachments: ArrayList<AttachmentsItem?>?
            if (parcel.readInt() != 0) {
                // The count was written by writeToParcel just after the list's presence flag; the
                // list is pre-sized to it.
                var count = parcel.readInt()
                attachments = ArrayList(count)
                while (count != 0) {
                    // Each element has its own presence flag, so null entries are kept in their
                    // positions.
                    attachments.add(if (parcel.readInt() != 0) AttachmentsItem.CREATOR.createFromParcel(parcel) else null)
                    count--
                }
            } else {
                attachments = null
            }
            val customerId = if (parcel.readInt() != 0) parcel.readLong() else null
            val id = if (parcel.readInt() != 0) parcel.readLong() else null
            val text = parcel.readString()
            val userId = if (parcel.readInt() != 0) parcel.readLong() else null
            val createdOn = if (parcel.readInt() != 0) parcel.readLong() else null
            val user = if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) else null
            val entityId = parcel.readString()
            // The first int is the presence flag and the second is the value, mirroring
            // writeToParcel's two-int Boolean encoding.
            val isAnonymous = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val myComment = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val isMysComment = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val mentionModels: ArrayList<MentionModel?>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                mentionModels = ArrayList(count)
                while (count != 0) {
                    mentionModels.add(if (parcel.readInt() != 0) MentionModel.CREATOR.createFromParcel(parcel) else null)
                    count--
                }
            } else {
                mentionModels = null
            }
            // Arguments are positional and must follow the constructor's declaration order, or
            // values land in the wrong fields.
            return CommentContentItem(
                attachments,
                customerId,
                id,
                text,
                userId,
                createdOn,
                user,
                entityId,
                isAnonymous,
                myComment,
                isMysComment,
                mentionModels
            )
        }

        /**
         * Returns an array of nulls for Parcel to fill when it reads arrays of this type.
         */
        override fun newArray(size: Int): Array<CommentContentItem?> {
            return arrayOfNulls(size)
        }
    }

}
