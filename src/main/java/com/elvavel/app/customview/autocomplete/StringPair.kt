/*
 * Holds two nullable strings as a Parcelable value, with equality based on both fields. toString
 * returns only second, or empty text when second is null. That is the text an ArrayAdapter shows
 * for such an item.
 */
package com.elvavel.app.customview.autocomplete

import android.os.Parcel
import android.os.Parcelable

class StringPair (val first: String? = null, val second: String? = null) : Parcelable {

    override fun toString(): String {
        return second ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is StringPair) {
            first == other.first && second == other.second
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A null field hashes as 0. For example, first null and second "a" gives 0 * 31 + 97 = 97.
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel, which reads first and then second.
        parcel.writeString(first)
        parcel.writeString(second)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringPair> = PairCreator()
    }

    class PairCreator : Parcelable.Creator<StringPair> {
        override fun createFromParcel(input: Parcel): StringPair {
            return StringPair(input.readString(), input.readString())
        }

        override fun newArray(size: Int): Array<StringPair?> {
            return arrayOfNulls(size)
        }
    }
}
