/*
 * Holds one custom attribute's id, type, key and string value, all optional.
 */
package com.elvavel.app.features.userprofile.model.userslist

data class UserCustomAttributeModelListItem(
    val attributeId: Long? = null,
    val attributeType: String? = null,
    val attributeKey: String? = null,
    val value: String? = null,
)
