/*
 * Holds a nullable list of sample profile items with a nullable status.
 */
package com.elvavel.app.features.userprofile.model.sampleprofile

import com.elvavel.app.base.model.common.Status

data class SampleProfileResponse(
    var responseObject: List<SampleProfileResponseObjectItem>? = null,
    var status: Status? = null

)
