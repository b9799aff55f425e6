package com.elvavel.app.features.userprofile.model.userslist.userattributelist

import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import kotlinx.parcelize.Parcelize

/**
 * A filter on a numeric attribute: ids (team, manager, location, designation) to match, or a
 * [from, to] range for numbers and dates (epoch millis); a null or empty query filters nothing.
 */
@Parcelize
data class UserAttributeFilterLongRequestPayload(
    var query: List<Long?>? = null,
    override var userSearchAttribute: UserAttributeResponseObjectItem? = null,
) : UserAttributeFilterRequestPayload(), Parcelable
