/*
 * Labels each identification type suggestion with its entityValue; setIdentificationTypes passes
 * straight to setItems, so a null list clears the suggestions.
 */
package com.elvavel.app.features.userprofile.view.adapter

import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationType

/** Identification document type suggestions of the identification editor. */
class IdentificationTypeAdapter : SearchResultAdapter<IdentificationType>() {
    override fun label(item: IdentificationType): String? = item.entityValue

    fun setIdentificationTypes(types: List<IdentificationType>?) = setItems(types)
}
