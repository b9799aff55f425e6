/*
 * Carries a status and a list of items that reuse the gender list item type; the list and each of
 * its entries may be null.
 */
package com.elvavel.app.features.userprofile.model.insurance

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem

data class RelationshipStatusResponse(

    val responseObject: List<GenderListResponseObjectItem?>? = null,

    val status: Status? = null
)
