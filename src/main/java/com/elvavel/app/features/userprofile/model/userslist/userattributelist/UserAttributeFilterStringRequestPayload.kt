package com.elvavel.app.features.userprofile.model.userslist.userattributelist

import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import kotlinx.parcelize.Parcelize

/**
 * A filter on a text attribute: the user matches when the attribute has one of the query values;
 * a null or empty query filters nothing.
 */
@Parcelize
data class UserAttributeFilterStringRequestPayload(
    var query: List<String>? = null,
    override var userSearchAttribute: UserAttributeResponseObjectItem? = null,
) : UserAttributeFilterRequestPayload(), Parcelable
