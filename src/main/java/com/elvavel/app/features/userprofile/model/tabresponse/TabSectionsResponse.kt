/*
 * Wraps a single Tab and its sections together with a Status.
 */
package com.elvavel.app.features.userprofile.model.tabresponse

import com.elvavel.app.base.model.common.Status

data class TabSectionsResponse(
    var responseObject: Tab? = null,
    var status: Status? = null,
)
