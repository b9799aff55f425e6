/*
 * Pairs a nullable request code with optional text content or a tag list.
 */
package com.elvavel.app.features.userprofile.model.updaterequest

import com.elvavel.app.base.model.tag.TagResponseItem

class AboutMeUpdateRequest constructor(
    var requestCode: Int?,
    var content: String? = null,
    var listTags: List<TagResponseItem?>? = null

)
