/*
 * Holds the data for a complaint update request (a request code, a list of tags and a list of
 * viewers) and moves it through an Android Parcel. writeToParcel writes each nullable field as an
 * int presence flag (1 present, 0 null), followed by its value when present.
 * CREATOR.createFromParcel reads the same sequence in the same order, so any change to one side
 * must be mirrored in the other or later fields will be read from the wrong bytes.
 */
package com.elvavel.app.features.complaints.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.tag.TagResponseItem

class ComplaintUpdateRequest(
    var requestCode: Int? = null,
    var tags: List<TagResponseItem?>? = null,
    var viewers: List<Viewers>? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // For example, requestCode 5 writes 1 then 5, while a null requestCode writes only 0.
        if (requestCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(requestCode!!)
        } else {
            parcel.writeInt(0)
        }
        if (tags != null) {
            parcel.writeInt(1)
            // The size goes before the items so the reader can size its ArrayList and loop exactly
            // that many times.
            parcel.writeInt(tags!!.size)
            for (item in tags!!) {
                // Each tag gets its own flag so null entries survive; a list [a, null] writes 1,
                // 2, 1, a's bytes, 0.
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
        if (viewers != null) {
            parcel.writeInt(1)
            parcel.writeInt(viewers!!.size)
            for (item in viewers!!) {
                // Viewers items are written with no per-item flag, and the reader likewise reads
                // exactly listSize items without checking a flag.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<ComplaintUpdateRequest> {
                // Kotlin evaluates the constructor arguments left to right, so the reads consume
                // requestCode, then tags, then viewers, matching the write order.
                override fun createFromParcel(source: Parcel): ComplaintUpdateRequest {
                    return ComplaintUpdateRequest(
                        if (source.readInt() != 0) source.readInt() else null,
                        if (source.readInt() != 0) {
                            val listSize = source.readInt()
                            val list =
                                ArrayList<TagResponseItem?>(
                                    listSize,
                                ).apply {
                                    repeat(listSize) {
                                        add(
                                            if (source.readInt() != 0) {
                                                // TagResponseItem's own creator consumes that item's
                                                // bytes, which leaves the parcel positioned at the
                                                // next flag.
                                                TagResponseItem.CREATOR.createFromParcel(source) as TagResponseItem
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
                        if (source.readInt() != 0) {
                            val listSize = source.readInt()
                            ArrayList<Viewers>(listSize).apply {
                                repeat(listSize) {
                                    // Viewers' creator is looked up by reflection from its static
                                    // CREATOR field on every iteration, then cast to the concrete
                                    // type.
                                    add(
                                        (Viewers::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(source) as Viewers,
                                    )
                                }
                            }
                        } else {
                            null
                        },
                    )
                }

                override fun newArray(size: Int): Array<ComplaintUpdateRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
