/*
 * Pairs a nullable preview URL payload with a nullable status object.
 */
package com.elvavel.app.features.referral.model.getpreviewurls

import com.elvavel.app.base.model.common.Status

data class ResumePreviewUrlResponse(
    val responseObject: ResumePreviewUrlRO?= null,
    val status: Status?= null
)
