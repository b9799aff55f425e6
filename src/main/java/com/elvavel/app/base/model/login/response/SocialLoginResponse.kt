/*
 * Carries a social login result and implements Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must use the same order: cookie, a tokens presence flag followed by the
 * nested Tokens, then userSessionKey. Both directions hand the nested part to Tokens, so a change
 * to the Tokens layout carries through here.
 */
package com.elvavel.app.base.model.login.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SocialLoginResponse(
    var cookie: String? = null,
    var tokens: Tokens? = null,

    @field:SerializedName("user_session_key")
    val userSessionKey: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cookie)
        // Presence flag (1/0) followed by the tokens themselves
        val currentTokens = tokens
        if (currentTokens != null) {
            parcel.writeInt(1)
            currentTokens.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // This is written after the nested tokens, so it must also be read after them.
        parcel.writeString(userSessionKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialLoginResponse> {
            // Reads fields in write order. A nonzero flag lets Tokens' own creator consume the
            // next values; a zero flag leaves tokens null, and the next string read is
            // userSessionKey.
            override fun createFromParcel(parcel: Parcel): SocialLoginResponse {
                return SocialLoginResponse(
                    parcel.readString(),
                    if (parcel.readInt() != 0) Tokens.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SocialLoginResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
