/*
 * Holds resume preview URLs; the list and each entry may be null.
 */
package com.elvavel.app.features.referral.model.getpreviewurls

data class ResumePreviewUrlRO(
    val resumePreviewUrls: List<String?>?= null
)
