/*
 * Pairs an optional force-update payload with an optional Status; both default to null.
 */
package com.elvavel.app.base.model

import com.elvavel.app.base.model.common.Status

data class ForceUpdateResponse(

    var responseObject: ForceUpdateResponseObject? = null,

    val status: Status? = null

)
