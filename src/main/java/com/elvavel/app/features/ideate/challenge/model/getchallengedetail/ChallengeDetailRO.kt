/*
 * Lets a challenge's detail travel between Android components by implementing Parcelable.
 * writeToParcel writes every constructor property in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order as positional constructor arguments.
 * Each nullable Long, Int, Boolean, nested object or list is preceded by an int flag: 1 when a
 * value follows, and a lone 0 when it is null. Nullable strings go through writeString/readString,
 * which handle null themselves. Reordering, adding or removing a property in only one of the two
 * methods shifts every later read and corrupts the object.
 */
package com.elvavel.app.features.ideate.challenge.model.getchallengedetail

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Every property defaults to null, so ChallengeDetailRO() builds an empty instance.
 * createFromParcel relies on this constructor's parameter order.
 */
data class ChallengeDetailRO(

	val creator: com.elvavel.app.base.model.common.Creator? = null,

	var attachments: List<AttachmentsItem?>? = null,

	var endDate: Long? = null,

	val hasAccess: Boolean? = null,

	var description: String? = null,

	val isMember: Boolean? = null,

	var title: String? = null,

	val type: String? = null,

	val createdOn: Long? = null,

	var shortlistedIdeaCount: Int? = null,

	var inviteeType: String? = null,

	var attachmentsCount: Int? = null,

	var invitees: List<com.elvavel.app.base.model.common.Creator?>? = null,

	val id: Long? = null,

	var startDate: Long? = null,

	var totalIdeaCount: Int? = null,

	var status: String? = null,

	var moderators: List<com.elvavel.app.base.model.common.Creator?>? = null,

	var isPinned: Boolean? = null,

	var displayOnIdeaBoard: Boolean? = null
) : Parcelable {
	/**
	 * Returns 0 because no property holds a file descriptor or other special object that would
	 * need a contents flag.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		creator?.let {
			parcel.writeInt(1)
			// The nested creator is written inline with flags 0 and is read back through its own
			// CREATOR.
			it.writeToParcel(parcel, 0)
		} ?: run {
			parcel.writeInt(0)
		}
		// Layout for each list: a presence flag, then the size, then a per-element flag and
		// payload. For example, [a, null] writes 1, 2, 1, <a>, 0; an empty list writes 1, 0; a
		// null list writes only 0.
		attachments?.let {
			parcel.writeInt(1)
			parcel.writeInt(it.size)
			for (i in it) {
				i?.let {
					parcel.writeInt(1)
					it.writeToParcel(parcel, 0)
				} ?: run {
					parcel.writeInt(0)
				}
			}
		} ?: run {
			parcel.writeInt(0)
		}
		endDate?.let {
			parcel.writeInt(1)
			parcel.writeLong(it)
		} ?: run {
			parcel.writeInt(0)
		}
		hasAccess?.let {
			parcel.writeInt(1)
			// A Boolean takes two ints. true writes 1, 1; false writes 1, 0; null writes a single
			// 0.
			parcel.writeInt(if (it) 1 else 0)
		} ?: run {
			parcel.writeInt(0)
		}
		// No presence flag precedes strings, because readString returns the null that writeString
		// stored.
		parcel.writeString(description)
		isMember?.let {
			parcel.writeInt(1)
			parcel.writeInt(if (it) 1 else 0)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(title)
		parcel.writeString(type)
		createdOn?.let {
			parcel.writeInt(1)
			parcel.writeLong(it)
		} ?: run {
			parcel.writeInt(0)
		}
		shortlistedIdeaCount?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(inviteeType)
		attachmentsCount?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		invitees?.let {
			parcel.writeInt(1)
			parcel.writeInt(it.size)
			for (i in it) {
				i?.let {
					parcel.writeInt(1)
					it.writeToParcel(parcel, 0)
				} ?: run {
					parcel.writeInt(0)
				}
			}
		} ?: run {
			parcel.writeInt(0)
		}
		id?.let {
			parcel.writeInt(1)
			parcel.writeLong(it)
		} ?: run {
			parcel.writeInt(0)
		}
		startDate?.let {
			parcel.writeInt(1)
			parcel.writeLong(it)
		} ?: run {
			parcel.writeInt(0)
		}
		totalIdeaCount?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(status)
		moderators?.let {
			parcel.writeInt(1)
			parcel.writeInt(it.size)
			for (i in it) {
				i?.let {
					parcel.writeInt(1)
					it.writeToParcel(parcel, 0)
				} ?: run {
					parcel.writeInt(0)
				}
			}
		} ?: run {
			parcel.writeInt(0)
		}
		isPinned?.let {
			parcel.writeInt(1)
			parcel.writeInt(if (it) 1 else 0)
		} ?: run {
			parcel.writeInt(0)
		}
		// This is the last property written. Any new property must be added at the same position
		// here and in createFromParcel.
		displayOnIdeaBoard?.let {
			parcel.writeInt(1)
			parcel.writeInt(if (it) 1 else 0)
		} ?: run {
			parcel.writeInt(0)
		}

	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ChallengeDetailRO> {
			// Each argument consumes the parcel in the same order writeToParcel produced it, so
			// the argument sequence here must match the constructor exactly.
			override fun createFromParcel(parcel: Parcel): ChallengeDetailRO {
				return ChallengeDetailRO(
					if (parcel.readInt() != 0) com.elvavel.app.base.model.common.Creator.CREATOR.createFromParcel(parcel) else null,
					if (parcel.readInt() != 0) ArrayList<AttachmentsItem?>().apply {
						// The size is read only after a nonzero list flag. Each element then reads
						// its own flag, and a 0 adds null to keep list positions intact.
						val length = parcel.readInt()
						for (i in 0 until length) {
							add(if (parcel.readInt() != 0) AttachmentsItem.CREATOR.createFromParcel(parcel) else null)
						}
					} else null,
					if (parcel.readInt() != 0) parcel.readLong() else null,
					if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
					parcel.readString(),
					if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() != 0) parcel.readLong() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null,
					parcel.readString(),
					if (parcel.readInt() != 0) parcel.readInt() else null,
					if (parcel.readInt() != 0) ArrayList<com.elvavel.app.base.model.common.Creator?>().apply {
						val length = parcel.readInt()
						for (i in 0 until length) {
							add(if (parcel.readInt() != 0) com.elvavel.app.base.model.common.Creator.CREATOR.createFromParcel(parcel) else null)
						}
					} else null,
					if (parcel.readInt() != 0) parcel.readLong() else null,
					if (parcel.readInt() != 0) parcel.readLong() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null,
					parcel.readString(),
					if (parcel.readInt() != 0) ArrayList<com.elvavel.app.base.model.common.Creator?>().apply {
						val length = parcel.readInt()
						for (i in 0 until length) {
							add(if (parcel.readInt() != 0) com.elvavel.app.base.model.common.Creator.CREATOR.createFromParcel(parcel) else null)
						}
					} else null,
					if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
					if (parcel.readInt() != 0) parcel.readInt() != 0 else null
				)
			}

			// Returns an array of nulls of the requested size, as the Parcelable.Creator contract
			// requires for typed arrays.
			override fun newArray(size: Int): Array<ChallengeDetailRO?> {
				return arrayOfNulls(size)
			}
		}
	}
}
