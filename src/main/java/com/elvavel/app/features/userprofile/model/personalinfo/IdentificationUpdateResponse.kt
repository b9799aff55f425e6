/*
 * An update result pairing the returned IdentificationResponse with a Status; both may be null.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.elvavel.app.base.model.common.Status

data class IdentificationUpdateResponse (val responseObject: IdentificationResponse? = null,
                                         val status: Status? = null)
