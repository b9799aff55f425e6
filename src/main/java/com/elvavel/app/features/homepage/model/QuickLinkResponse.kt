/*
 * Pairs a quick-link result object with a status, and either one may be absent.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class QuickLinkResponse(

    val responseObject: QuickLinkResponseObjects? = null,
    val status: Status? = null
)
