/*
 * Carries a set of optional filter values (id lists, selected model objects, a type string, a
 * start and end time in milliseconds, and an applied flag) and lets Android pass them between
 * components as a Parcelable. writeToParcel writes every property in declaration order, and the
 * Parcel constructor reads the same sequence back in that same order. CREATOR hands that
 * constructor to the framework. The two sides have no field tags, so adding, removing or
 * reordering a property needs the same change in both, or every later read is shifted and misreads
 * the data.
 */
package com.elvavel.app.features.recognize.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * Every property is a mutable var that defaults to null, except isFilterApplied, which defaults to
 * false. Being a data class, equality compares the lists by content, and copy() is shallow, so
 * copies share the same list instances.
 */
data class RecognizeFilterParam(

    var recognizedByUserIds: List<Long>? = null,
    var recognizeeIds: List<Long>? = null,
    var recognizedByList: List<AssigneeResponseListItem?>? = null,
    var reportingManagerUserIds: List<Long>? = null,
    var reportingManagerUsersList: List<AssigneeResponseListItem?>? = null,
    var locationId: List<Long>? = null,
    var recognitionType: String? = null,
    var selectedLocationApiResponse: ArrayList<LocationItem?>? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,
    var selectedIndividualApiResponse: ArrayList<AssigneeResponseListItem?>? = null,
    var recognitionStartDateMills: Long? = null,
    var recognitionEndDateMills: Long? = null,
    var categories: List<Long>? = null,
    var categoryObjectList: List<RecognitionCategoryResponseObject?>? = null,
    var isFilterApplied:Boolean?=false
) : Parcelable {
    // Each list is stored as a presence flag, then its size, then its elements
    constructor(parcel: Parcel) : this(
        parcel.let {
            // Reads recognizedByUserIds. Any non-zero flag means present. For example, the list
            // [5, 9] arrives as the ints 1 and 2, then the longs 5 and 9.
            if (it.readInt() != 0) {
                // A stored size of 0 yields an empty list, not null, so empty and absent lists
                // stay distinct after a round trip.
                val size = it.readInt()
                val data = mutableListOf<Long>()
                for (i in 0 until size) {
                    data.add(it.readLong())
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads recognizeeIds, using the same flag, size and long layout as the list above.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<Long>()
                for (i in 0 until size) {
                    data.add(it.readLong())
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads recognizedByList. Each element carries its own null flag after the list size.
            // For example, [item, null] arrives as 1, 2, 1, then the item's own data, then 0.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<AssigneeResponseListItem?>()
                for (i in 0 until size) {
                    data.add(
                        if (it.readInt() != 0) {
                            // The nested CREATOR must consume exactly the data that the item's
                            // writeToParcel produced, or the next field starts at the wrong
                            // position.
                            AssigneeResponseListItem.CREATOR.createFromParcel(it)
                        } else {
                            null
                        }
                    )
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads reportingManagerUserIds, using the id-list layout.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<Long>()
                for (i in 0 until size) {
                    data.add(it.readLong())
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads reportingManagerUsersList, using the per-element flag layout of
            // recognizedByList.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<AssigneeResponseListItem?>()
                for (i in 0 until size) {
                    data.add(
                        if (it.readInt() != 0) {
                            AssigneeResponseListItem.CREATOR.createFromParcel(it)
                        } else {
                            null
                        }
                    )
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads locationId. The readString call that follows reads recognitionType, which has
            // no separate presence flag because writeString and readString carry null themselves.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<Long>()
                for (i in 0 until size) {
                    data.add(it.readLong())
                }
                data
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.let {
            if (it.readInt() != 0) {
                val size = it.readInt()
                // Built as an ArrayList sized up front, because the selectedLocationApiResponse
                // property is typed as ArrayList rather than List.
                val data = ArrayList<LocationItem?>(size)
                for (i in 0 until size) {
                    data.add(
                        if (it.readInt() != 0) {
                            LocationItem.CREATOR.createFromParcel(it)
                        } else {
                            null
                        }
                    )
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads selectedTeamsApiResponse, with each element decoded by the TeamResponseItem
            // CREATOR.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = ArrayList<TeamResponseItem?>(size)
                for (i in 0 until size) {
                    data.add(
                        if (it.readInt() != 0) {
                            TeamResponseItem.CREATOR.createFromParcel(it)
                        } else {
                            null
                        }
                    )
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads selectedIndividualApiResponse, the third ArrayList of flagged elements.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = ArrayList<AssigneeResponseListItem?>(size)
                for (i in 0 until size) {
                    data.add(
                        if (it.readInt() != 0) {
                            AssigneeResponseListItem.CREATOR.createFromParcel(it)
                        } else {
                            null
                        }
                    )
                }
                data
            } else {
                null
            }
        },
        if (parcel.readInt() != 0) {
            // A single Long needs only a presence flag and the value, with no size, so the start
            // time takes two slots when set and one when null.
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // Reads the end time in the same flag-then-long form as the start time.
            parcel.readLong()
        } else {
            null
        },
        parcel.let {
            // Reads categories, using the id-list layout.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<Long>()
                for (i in 0 until size) {
                    data.add(it.readLong())
                }
                data
            } else {
                null
            }
        },
        parcel.let {
            // Reads categoryObjectList, with each element decoded by the
            // RecognitionCategoryResponseObject CREATOR.
            if (it.readInt() != 0) {
                val size = it.readInt()
                val data = mutableListOf<RecognitionCategoryResponseObject?>()
                for (i in 0 until size) {
                    data.add(
                        if (it.readInt() != 0) {
                            RecognitionCategoryResponseObject.CREATOR.createFromParcel(it)
                        } else {
                            null
                        }
                    )
                }
                data
            } else {
                null
            }
        },

        if (parcel.readInt() != 0) {
            // isFilterApplied occupies a presence int and then a 1 or 0 value, so true, false and
            // null all come back as they were written.
            parcel.readInt()!=0
        } else {
            null
        },
    ) {
    }

    /**
     * Each branch below mirrors one block of the Parcel constructor, in the same order. Nested
     * objects always receive 0 as their flags, whatever flags this call was given.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 for a present list and 0 for null. The reader treats any non-zero value as
        // present.
        if (recognizedByUserIds != null) {
            parcel.writeInt(1)
            // The safe call is still needed after the null check, because Kotlin does not
            // smart-cast a mutable var property.
            recognizedByUserIds?.let {
                // The size goes before the elements so the reader knows how many longs to read.
                it.size.apply { parcel.writeInt(this) }
                it.forEach { parcel.writeLong(it) }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes recognizeeIds, which is the second field read back.
        if (recognizeeIds != null) {
            parcel.writeInt(1)
            recognizeeIds?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach { parcel.writeLong(it) }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes recognizedByList. Each element is preceded by its own 1 or 0 flag, so null
        // entries survive.
        if (recognizedByList != null) {
            parcel.writeInt(1)
            recognizedByList?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach {
                    // A null element is written as a lone 0 with no data after it, which matches
                    // the reader's else branch.
                    if (it != null) {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes reportingManagerUserIds in the id-list form.
        if (reportingManagerUserIds != null) {
            parcel.writeInt(1)
            reportingManagerUserIds?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach { parcel.writeLong(it) }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes reportingManagerUsersList, with per-element flags.
        if (reportingManagerUsersList != null) {
            parcel.writeInt(1)
            reportingManagerUsersList?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach {
                    if (it != null) {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes locationId. It must stay before recognitionType to match the read order.
        if (locationId != null) {
            parcel.writeInt(1)
            locationId?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach { parcel.writeLong(it) }
            }
        } else {
            parcel.writeInt(0)
        }
        // There is no presence flag here, because writeString encodes null itself.
        parcel.writeString(recognitionType)
        // Writes selectedLocationApiResponse, element by element, with null flags.
        if (selectedLocationApiResponse != null) {
            parcel.writeInt(1)
            selectedLocationApiResponse?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach {
                    if (it != null) {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes selectedTeamsApiResponse.
        if (selectedTeamsApiResponse != null) {
            parcel.writeInt(1)
            selectedTeamsApiResponse?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach {
                    if (it != null) {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes selectedIndividualApiResponse.
        if (selectedIndividualApiResponse != null) {
            parcel.writeInt(1)
            selectedIndividualApiResponse?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach {
                    if (it != null) {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes a flag, then the raw long. A null start time writes only the 0.
        if (recognitionStartDateMills != null) {
            parcel.writeInt(1)
            recognitionStartDateMills?.apply {
                parcel.writeLong(this)
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes the end time in the same form as the start time.
        if (recognitionEndDateMills != null) {
            parcel.writeInt(1)
            recognitionEndDateMills?.apply {
                parcel.writeLong(this)
            }
        } else {
            parcel.writeInt(0)
        }
        // Writes categories as flag, size, then longs.
        if (categories != null) {
            parcel.writeInt(1)
            categories?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach { parcel.writeLong(it) }
            }
        } else {
            parcel.writeInt(0)
        }

        // Writes categoryObjectList, with per-element null flags.
        if (categoryObjectList != null) {
            parcel.writeInt(1)
            categoryObjectList?.let {
                it.size.apply { parcel.writeInt(this) }
                it.forEach {
                    if (it != null) {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // With the default false, this writes 1 then 0. Null writes a single 0.
        if (isFilterApplied != null) {
            parcel.writeInt(1)
            isFilterApplied?.apply {
                parcel.writeInt(if(this){1}else{0})
            }
        } else {
            parcel.writeInt(0)
        }

    }

    /**
     * Returns 0, meaning no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up this Parcelable creator through the static field named
     * CREATOR, which this companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<RecognizeFilterParam> {
        /**
         * Delegates to the Parcel constructor, which reads the fields back in the order
         * writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): RecognizeFilterParam {
            return RecognizeFilterParam(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for the framework to fill.
         */
        override fun newArray(size: Int): Array<RecognizeFilterParam?> {
            return arrayOfNulls(size)
        }
    }
}
