/*
 * A response wrapper pairing a CommonContentModelList of SkillsSearchResponseObject items with a
 * Status; either may be null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class SkillsSearchResponse(
    var responseObject: CommonContentModelList<SkillsSearchResponseObject>? = null,
    var status: Status? = null
)
