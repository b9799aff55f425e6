/*
 * Holds counts per reaction key plus a list of own reactions, and writes both into a Parcel; the
 * creator reads them back in the same order they were written.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcel
import android.os.Parcelable

data class Reactions(
    val reactions: HashMap<String, Int>? = LinkedHashMap(),
    val ownReactions: MutableList<String?>? = arrayListOf(),
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // A 1/0 flag precedes the map so null stays distinct from empty; for example, two entries
        // write 1, 2, then each key and count.
        if (reactions != null) {
            writeInt(1)
            writeInt(reactions.size)
            for ((key, value) in reactions) {
                writeString(key)
                writeInt(value)
            }
        } else {
            writeInt(0)
        }
        writeStringList(ownReactions)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reactions> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val reactionsMap: HashMap<String, Int>?
                if (readInt() != 0) {
                    val size = readInt()
                    // Rebuilt as a plain HashMap, so the default LinkedHashMap's insertion order
                    // is not kept.
                    reactionsMap = HashMap(size)
                    repeat(size) {
                        val key = readString()!!
                        val value = readInt()
                        reactionsMap.put(key, value)
                    }
                } else {
                    reactionsMap = null
                }
                val ownReactions = createStringArrayList()
                Reactions(reactionsMap, ownReactions)
            }

            override fun newArray(size: Int) = arrayOfNulls<Reactions>(size)
        }
    }
}
