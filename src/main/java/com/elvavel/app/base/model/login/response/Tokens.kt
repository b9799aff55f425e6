/*
 * Holds token fields that Gson maps from the JSON keys named in the SerializedName annotations,
 * and implements Parcelable by hand. writeToParcel writes four strings, then a presence flag with
 * the optional expiresIn, then refreshToken. CREATOR reads back that same sequence, so the two
 * must change together.
 */
package com.elvavel.app.base.model.login.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Tokens(

    @field:SerializedName("access_token")
    val accessToken: String? = null,

    @field:SerializedName("appkey")
    val appKey: String? = null,

    @field:SerializedName("useridentifier")
    val userIdentifier: String? = null,

    @field:SerializedName("token_type")
    val tokenType: String? = null,

    @field:SerializedName("expires_in")
    val expiresIn: Long? = null,

    @field:SerializedName("refresh_token")
    val refreshToken: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(appKey)
        parcel.writeString(userIdentifier)
        parcel.writeString(tokenType)
        // Presence flag (1/0) followed by the value
        if (expiresIn != null) {
            parcel.writeInt(1)
            // writeLong needs a non-null value, so expiresIn is written only after the null check.
            // The flag lets the reader restore null instead of inventing a number.
            parcel.writeLong(expiresIn)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(refreshToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tokens> {
            override fun createFromParcel(parcel: Parcel): Tokens {
                // Kotlin evaluates these arguments left to right, which matches the write order.
                // For example, flag 0 gives expiresIn null, and the next string read becomes
                // refreshToken.
                return Tokens(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Tokens?> {
                return arrayOfNulls(size)
            }
        }
    }
}
