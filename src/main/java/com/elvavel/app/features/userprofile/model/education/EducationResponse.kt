/*
 * Wraps a nullable education payload and its nullable response status.
 */
package com.elvavel.app.features.userprofile.model.education

import com.elvavel.app.base.model.common.Status

data class EducationResponse(

    val responseObject: EducationResponseObject? = null,
    val status: Status? = null
)
