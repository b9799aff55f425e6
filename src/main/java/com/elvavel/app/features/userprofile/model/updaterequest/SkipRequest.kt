/*
 * Wraps a single optional landing page string, which defaults to null.
 */
package com.elvavel.app.features.userprofile.model.updaterequest

data class SkipRequest(
    val landingPage: String? = null
)
