/*
 * A personal info result pairing a PersonalInfoResponseObject with a Status, both null by default.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.elvavel.app.base.model.common.Status

data class PersonalInfoResponse(val responseObject: PersonalInfoResponseObject? = null,
                                val status: Status? = null)
