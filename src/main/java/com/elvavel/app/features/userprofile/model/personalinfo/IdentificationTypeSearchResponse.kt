/*
 * A search result holding a nullable list of nullable identification types together with a Status.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.elvavel.app.base.model.common.Status

data class IdentificationTypeSearchResponse(val responseObject: List<IdentificationType?>? = null,
                                            val status: Status? = null)
