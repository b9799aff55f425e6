/*
 * Pairs a CommonContentModelList of SectionDataResponseObject entries with a Status, and either
 * may be null.
 */
package com.elvavel.app.features.userprofile.model.customtables

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class SectionDataResponse(
    var responseObject: CommonContentModelList<SectionDataResponseObject>? = null,
    var status: Status? = null
)
