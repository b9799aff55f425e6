/*
 * Carries an objective's detail fields and converts them to and from an Android Parcel.
 * writeToParcel writes every property in declaration order, and the Parcel constructor reads them
 * back in that same order, so any field added, removed or reordered must change in both places.
 * Most nullable values are preceded by an int flag: 1 means present and 0 means null. Lists write
 * the flag, then their size, then a flag and the parcel data for each element. The CREATOR
 * companion sends incoming parcels to the constructor.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

/**
 * Every property is nullable and defaults to null, so a no-argument instance has all fields empty.
 * As a data class, equality and copy cover all constructor properties.
 */
data class OKRObjectiveDetailResponseObject(

    var alignedObjective: AlignedObjective? = null,

    var assignee: Creator? = null,

    var commentsCount: Long? = null,

    var createdBy: Creator? = null,

    val updatedBy: Creator? = null,

    var createdOn: Long? = null,

    var customerId: Long? = null,

    var description: String? = null,

    var dueDate: Long? = null,

    var follower: Boolean? = null,

    var hasAccessToActions: Boolean? = null,

    var id: Long? = null,

    var isDeleted: Boolean? = null,

    var keyResults: ArrayList<KeyResultsItem?>? = null,

    val followerModelList: List<FollowerModelListItem?>? = null,

    var completedMetricPercentage: Double? = null,

    var name: String? = null,

    var startDate: Long? = null,

    var state: String? = null,

    var targetTeams: List<TeamResponseItem?>? = null,

    var type: String? = null,

    var checkInQuestions: List<CheckInQuestion?>? = null,

    ) : Parcelable {

    /**
     * Kotlin evaluates these arguments left to right, so each read consumes exactly the bytes
     * written for the matching property. A flag of 0 makes takeIf return null, and the value read
     * is skipped, mirroring the write side.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }
            ?.let { AlignedObjective.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }
            ?.let { Creator.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readInt().takeIf { it != 0 }
            ?.let { Creator.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }
            ?.let { Creator.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            // Booleans arrive as two ints. For example, follower = false is written as 1 then 0
            // and reads back as false. A null follower is written as a single 0 and reads back as
            // null.
            parcel.readInt() != 0
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt() != 0
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt() != 0
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            // The list is rebuilt as a fresh ArrayList, and null elements are kept in place by
            // their per-element flag. For example, [a, null] is stored as 1, 2, 1, <a's data>, 0.
            arrayListOf<KeyResultsItem?>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt().takeIf { it != 0 }
                        ?.let { KeyResultsItem.CREATOR.createFromParcel(parcel) })
                }
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            // followerModelList is declared as a List but is rebuilt here as an ArrayList. It uses
            // the same flag, size and per-element flag layout.
            arrayListOf<FollowerModelListItem?>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt().takeIf { it != 0 }
                        ?.let { FollowerModelListItem.CREATOR.createFromParcel(parcel) })
                }
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readDouble()
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            arrayListOf<TeamResponseItem?>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt().takeIf { it != 0 }
                        ?.let { TeamResponseItem.CREATOR.createFromParcel(parcel) })
                }
            }
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            arrayListOf<CheckInQuestion?>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt().takeIf { it != 0 }
                        ?.let { CheckInQuestion.CREATOR.createFromParcel(parcel) })
                }
            }
        })

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested Parcelables are written with flags 0 rather than the flags passed in. Their own
        // readers must consume exactly what their writeToParcel produces, or every later field
        // will be misread.
        alignedObjective?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        assignee?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        commentsCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        createdBy?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        updatedBy?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        createdOn?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        customerId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        // No presence flag is written here, because writeString records null itself and the
        // constructor's readString returns it as null. The same applies to name, state and type.
        parcel.writeString(description)
        dueDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        follower?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        hasAccessToActions?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        isDeleted?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // The element count is written before the elements, so the reader knows how many
        // per-element flags to expect. Null elements cost one int.
        keyResults?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        followerModelList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        // The Double follows the same flag-then-value pattern, read back with readDouble.
        completedMetricPercentage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
        startDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(state)
        targetTeams?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        // type comes between targetTeams and checkInQuestions on both sides; moving it on only one
        // side would shift every read that follows.
        parcel.writeString(type)
        checkInQuestions?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Android looks up to rebuild
     * this class from a Parcel. newArray returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<OKRObjectiveDetailResponseObject> {
        override fun createFromParcel(parcel: Parcel): OKRObjectiveDetailResponseObject {
            return OKRObjectiveDetailResponseObject(parcel)
        }

        override fun newArray(size: Int): Array<OKRObjectiveDetailResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
