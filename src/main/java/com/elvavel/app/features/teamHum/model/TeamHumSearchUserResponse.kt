/*
 * Wraps UserSearchContent results in a CommonContentModelList together with a Status, both
 * defaulting to null.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class TeamHumSearchUserResponse(
    val responseObject: CommonContentModelList<UserSearchContent>? = null,
    val static: Status? = null
)
