/*
 * Describes one attribute with metadata strings, an id, searchable and sortable flags and two
 * string lists, and makes it Parcelable. writeToParcel and the Parcel constructor walk the fields
 * in the same order, and each read consumes exactly what the matching write produced. Strings are
 * written directly. The id, both Booleans and both lists are each preceded by an int presence flag
 * of 1 or 0. Booleans are then stored as an int 1 or 0, and lists as a size followed by that many
 * strings.
 */
package com.elvavel.app.features.userprofile.model.tabresponse

import android.os.Parcel
import android.os.Parcelable

data class Attribute(
    var access: String? = null,
    var attributeType: String? = null,
    var dataType: String? = null,
    var displayKey: String? = null,
    var id: Long? = null,
    var isSearchable: Boolean? = null,
    var isSortable: Boolean? = null,
    var key: String? = null,
    var type: String? = null,
    var defaultValues: ArrayList<String>? = null,
    var enumValues: ArrayList<String>? = null

) : Parcelable {
    // Nullable values are preceded by a presence flag; lists by a flag and their size
    @Suppress("UNCHECKED_CAST")
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() != 0) source.readLong() else null,
        if (source.readInt() != 0) source.readInt() != 0 else null,
        if (source.readInt() != 0) source.readInt() != 0 else null,
        source.readString(),
        source.readString(),
        if (source.readInt() != 0) {
            // For the list ["a", "b"], the writer produced 1, 2, "a", "b". The flag 1 is already
            // consumed here, so size reads 2 and then two strings follow.
            val size = source.readInt()
            // The list is built as ArrayList<String?> because readString can return null, then
            // cast unchecked to the field's type.
            ArrayList<String?>(size).apply { repeat(size) { add(source.readString()) } } as ArrayList<String>
        } else {
            // A 0 flag means the list was null when written, so it comes back null rather than
            // empty.
            null
        },
        if (source.readInt() != 0) {
            val size = source.readInt()
            ArrayList<String?>(size).apply { repeat(size) { add(source.readString()) } } as ArrayList<String>
        } else {
            null
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(access)
        writeString(attributeType)
        writeString(dataType)
        writeString(displayKey)
        // Qualifying with this@Attribute reads the property itself, and the local keeps the null
        // check and writeLong on one value.
        val id = this@Attribute.id
        if (id != null) {
            writeInt(1)
            writeLong(id)
        } else {
            writeInt(0)
        }
        val isSearchable = this@Attribute.isSearchable
        if (isSearchable != null) {
            writeInt(1)
            // For example, false writes 1 then 0, while null writes only 0, which the reader turns
            // back into null.
            writeInt(if (isSearchable) 1 else 0)
        } else {
            writeInt(0)
        }
        val isSortable = this@Attribute.isSortable
        if (isSortable != null) {
            writeInt(1)
            writeInt(if (isSortable) 1 else 0)
        } else {
            writeInt(0)
        }
        writeString(key)
        writeString(type)
        val defaultValues = this@Attribute.defaultValues
        if (defaultValues != null) {
            writeInt(1)
            // The size tells the reader how many strings to consume next.
            writeInt(defaultValues.size)
            for (s in defaultValues) {
                writeString(s)
            }
        } else {
            writeInt(0)
        }
        val enumValues = this@Attribute.enumValues
        if (enumValues != null) {
            writeInt(1)
            writeInt(enumValues.size)
            for (s in enumValues) {
                writeString(s)
            }
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attribute> = object : Parcelable.Creator<Attribute> {
            override fun createFromParcel(source: Parcel): Attribute = Attribute(source)
            override fun newArray(size: Int): Array<Attribute?> = arrayOfNulls(size)
        }
    }
}
