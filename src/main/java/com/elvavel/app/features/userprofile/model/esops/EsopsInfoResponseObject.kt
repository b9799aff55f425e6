/*
 * Holds a user's ESOP data (edit-access flags, current and vested holdings, payout, ids) and
 * flattens it into a Parcel and back by hand. Every field is nullable, so writeToParcel puts an
 * int marker before each value: 1 followed by the value, or 0 alone for null. createFromParcel
 * reads the markers and values back in the same field order, so both methods must change together.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcel
import android.os.Parcelable

data class EsopsInfoResponseObject(

	val hasPayoutEditAccess: Boolean? = null,

	val currentESOPHolding: CurrentESOPHolding? = null,

	val hasVestedESOPEditAccess: Boolean? = null,

	val payout: Payout? = null,

	val customerId: Long? = null,

	val hasCurrentESOPEditAccess: Boolean? = null,

	val userId: Long? = null,

	val vestedESOPHolding: CurrentESOPHolding? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Booleans travel as ints, so true writes 1 then 1, false writes 1 then 0, and null writes a
	 * single 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (hasPayoutEditAccess != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (hasPayoutEditAccess) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (currentESOPHolding != null) {
			parcel.writeInt(1)
			// The nested object writes straight into this parcel, so its data sits between this
			// marker and the next field's marker.
			currentESOPHolding.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (hasVestedESOPEditAccess != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (hasVestedESOPEditAccess) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (payout != null) {
			parcel.writeInt(1)
			payout.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (customerId != null) {
			parcel.writeInt(1)
			parcel.writeLong(customerId)
		} else {
			parcel.writeInt(0)
		}
		if (hasCurrentESOPEditAccess != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (hasCurrentESOPEditAccess) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (userId != null) {
			parcel.writeInt(1)
			parcel.writeLong(userId)
		} else {
			parcel.writeInt(0)
		}
		if (vestedESOPHolding != null) {
			parcel.writeInt(1)
			vestedESOPHolding.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<EsopsInfoResponseObject> {
		override fun createFromParcel(parcel: Parcel): EsopsInfoResponseObject {
			// Named arguments run in the order written, which must match the write order; each
			// marker decides whether a value follows.
			return EsopsInfoResponseObject(
				hasPayoutEditAccess = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				currentESOPHolding = if (parcel.readInt() != 0) CurrentESOPHolding.createFromParcel(
					parcel
				) else null,
				hasVestedESOPEditAccess = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				payout = if (parcel.readInt() != 0) Payout.createFromParcel(parcel) else null,
				customerId = if (parcel.readInt() != 0) parcel.readLong() else null,
				hasCurrentESOPEditAccess = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				userId = if (parcel.readInt() != 0) parcel.readLong() else null,
				vestedESOPHolding = if (parcel.readInt() != 0) CurrentESOPHolding.createFromParcel(
					parcel
				) else null
			)
		}

		override fun newArray(size: Int): Array<EsopsInfoResponseObject?> {
			return arrayOfNulls(size)
		}
	}

}
