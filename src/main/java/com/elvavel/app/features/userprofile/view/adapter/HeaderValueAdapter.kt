package com.elvavel.app.features.userprofile.view.adapter

import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject

/** Designation suggestions of the profile header editor. */
class HeaderValueAdapter : SearchResultAdapter<HeaderValueObject>() {
    override fun label(item: HeaderValueObject): String? = item.entityValue
}
