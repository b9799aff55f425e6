/*
 * Carries search filter state through an Android Parcel: two lists of Long ids, an applied flag
 * and two lists of nullable search result objects. writeToParcel and CREATOR.createFromParcel form
 * a matched pair that walks the fields in declaration order. Each nullable field is preceded by an
 * int marker, 0 for null and 1 for present. Lists then carry their size followed by that many
 * entries. Nested objects are written and read by their own parcel methods at the current
 * position.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class SearchFilterParams(
    var categoryFilter: List<Long>? = null,
    var skillFilter: List<Long>? = null,
    var isFilterApplied: Boolean? = null,
    var selectedSkillsApiResponse: ArrayList<SkillsSearchResponseObject?>? = null,
    var selectedCategoryApiResponse: ArrayList<CategorySearchResponseObject?>? = null
) :
    Parcelable {

    /**
     * The write order must mirror createFromParcel exactly; changing either side misaligns every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, listOf(5, 7) writes 1, 2, 5, 7, while null writes only 0.
        if (categoryFilter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryFilter!!.size)
            categoryFilter?.forEach {
                parcel.writeLong(it)
            }
        }
        if (skillFilter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skillFilter!!.size)
            skillFilter?.forEach {
                parcel.writeLong(it)
            }
        }
        if (isFilterApplied == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag's value follows its marker as an int, so true writes 1, 1 and false writes
            // 1, 0.
            parcel.writeInt(if (isFilterApplied!!) 1 else 0)
        }
        if (selectedSkillsApiResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selectedSkillsApiResponse.orEmpty().size)
            selectedSkillsApiResponse?.forEach {
                // Each element gets its own marker so null entries survive the round trip and the
                // count stays aligned.
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                }
            }
        }
        if (selectedCategoryApiResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selectedCategoryApiResponse.orEmpty().size)
            selectedCategoryApiResponse?.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                }
            }
        }

    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform can find it when rebuilding the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SearchFilterParams> {
        override fun createFromParcel(parcel: Parcel): SearchFilterParams {
            return SearchFilterParams(
                categoryFilter = if (parcel.readInt() == 0) null else {
                    // The count serves as both capacity and countdown; a count of 0 gives an empty
                    // list rather than null.
                    var counter = parcel.readInt()
                    ArrayList<Long>(counter).apply {
                        while (counter != 0) {
                            add(parcel.readLong())
                            counter--
                        }
                    }
                },
                skillFilter = if (parcel.readInt() == 0) null else {
                    var counter = parcel.readInt()
                    ArrayList<Long>(counter).apply {
                        while (counter != 0) {
                            add(parcel.readLong())
                            counter--
                        }
                    }
                },
                isFilterApplied = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                selectedSkillsApiResponse = if (parcel.readInt() == 0) null else {
                    var counter = parcel.readInt()
                    ArrayList<SkillsSearchResponseObject?>(counter).apply {
                        while (counter != 0) {
                            add(
                                if (parcel.readInt() == 0) null else {
                                    SkillsSearchResponseObject.createFromParcel(parcel)
                                }
                            )
                            counter--
                        }
                    }
                },
                selectedCategoryApiResponse = if (parcel.readInt() == 0) null else {
                    var counter = parcel.readInt()
                    ArrayList<CategorySearchResponseObject?>(counter).apply {
                        while (counter != 0) {
                            add(
                                if (parcel.readInt() == 0) null else {
                                    CategorySearchResponseObject.createFromParcel(parcel)
                                }
                            )
                            counter--
                        }
                    }
                }
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<SearchFilterParams?> {
            return arrayOfNulls(size)
        }
    }


}
