/*
 * Unlike the sibling response types, both properties are var, so they can be reassigned after
 * construction.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class NudgesUserListResponse(
    var responseObject: CommonContentModelList<NudgeUsers>? = null,
    var status: Status? = null
)
