package com.elvavel.app.features.userprofile.model.professionalinfo

import com.elvavel.app.base.model.tag.TagResponseItem

/*
 * Access type paired with a list of tag values, i.e. a "value" array of tag items.
 */


data class ProfInfoAccessTypeAndListValueObject(

    val accessType: String? = null,
    var value: List<TagResponseItem>? = ArrayList()
)
