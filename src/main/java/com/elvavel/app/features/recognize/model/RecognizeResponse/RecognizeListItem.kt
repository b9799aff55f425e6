/*
 * Holds one recognition entry parsed from JSON by Gson and makes it Parcelable so it can be
 * written to and rebuilt from an Android Parcel. writeToParcel writes every property in a fixed
 * order, and the Parcel constructor, called through CREATOR, reads them back in that same order. A
 * Parcel carries no field names, so the two sequences must stay in lockstep. Nullable numbers,
 * nested objects and the reactions map are preceded by an int flag, 1 for present and 0 for null,
 * which the reader checks before reading the value.
 */
package com.elvavel.app.features.recognize.model.RecognizeResponse

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.ViewMoreViewLess
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.model.user.UserResponse

data class RecognizeListItem(

        @SerializedName("recognitionType")
        val recognitionType: String? = null,

        @SerializedName("customerId")
        val customerId: Long? = null,

        @SerializedName("recognizeeUser")
        val recognizeUserResponse: UserResponse? = null,

        @SerializedName("recognizeeTeam")
        val recognizeeTeamResponse: TeamResponseItem? = null,

        @SerializedName("id")
        val id: Long? = null,

        @SerializedName("recognizer")
        val recognizerUserResponse : UserResponse? = null,

        @SerializedName("message")
        var message: String? = null,

        @SerializedName("category")
        var category: String? = null,

        @SerializedName("reactions")
        var reactions: HashMap<String, Int>? = null,

        var ownReactions: MutableList<String?>? = null,

        @SerializedName("commentsCount")
        var commentCount: Int? = null,


        @SerializedName("createdOn")
        val createdOn: Long? = null,

        var viewMoreViewLess: ViewMoreViewLess = ViewMoreViewLess(),

        var commentApiInProgress: Boolean = false,

        var cacheCommentText: String? = null,

        var categoryImageUrl: String? = null

) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. Reordering, adding or dropping
     * a property on one side only shifts every later read and corrupts the rest of the object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                UserResponse.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                TeamResponseItem.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                UserResponse.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The layout matches the writer: flag, entry count, then key and count pairs, so a
                // map with like mapped to 3 is read from 1, 1, like, 3.
                val size = parcel.readInt()
                val reactionMap = HashMap<String?, Int>(size)
                repeat(size) {
                    val key = parcel.readString()
                    val value = parcel.readInt()
                    reactionMap[key] = value
                }
                // readString returns a nullable String, so the map is built with nullable keys and
                // then cast to the declared type. Generic erasure makes this cast unchecked.
                @Suppress("UNCHECKED_CAST")
                (reactionMap as HashMap<String, Int>)
            } else {
                null
            } ,
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            },
            ViewMoreViewLess.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
    )

    /**
     * Nested objects are written inline through their own writeToParcel, right after their flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recognitionType)
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (recognizeUserResponse != null) {
            parcel.writeInt(1)
            recognizeUserResponse.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (recognizeeTeamResponse != null) {
            parcel.writeInt(1)
            recognizeeTeamResponse.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        if (recognizerUserResponse != null) {
            parcel.writeInt(1)
            recognizerUserResponse.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
        parcel.writeString(category)
        reactions?.let { reactionMap ->
            parcel.writeInt(1) // Indicate non-null
            parcel.writeInt(reactionMap.size) // Write the size of the map
            for ((key, value) in reactionMap) {
                parcel.writeString(key)
                parcel.writeInt(value)
            }
        } ?: run {
            parcel.writeInt(0) // Indicate null
        }

        // This is written without a flag, because writeStringList records a null list itself and
        // createStringArrayList returns it as null.
        parcel.writeStringList(ownReactions)

        if (commentCount != null) {
            parcel.writeInt(1)
            // commentCount is a var, so Kotlin cannot smart-cast it after the null check, and !!
            // is needed.
            parcel.writeInt(commentCount!!)
        } else {
            parcel.writeInt(0)
        }

        if (createdOn != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdOn)
        } else {
            parcel.writeInt(0)
        }
        viewMoreViewLess.writeToParcel(parcel, 0)
        parcel.writeInt(if (commentApiInProgress) 1 else 0)
        parcel.writeString(cacheCommentText)
        parcel.writeString(categoryImageUrl)
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances and typed arrays when reading a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecognizeListItem> {
        override fun createFromParcel(parcel: Parcel): RecognizeListItem {
            return RecognizeListItem(parcel)
        }

        override fun newArray(size: Int): Array<RecognizeListItem?> {
            return arrayOfNulls(size)
        }
    }
}
