/*
 * Location id and name pair; toString shows only the name, or the text "null" when name is
 * missing.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

data class HeaderLocationItem(
    val id: Long? = null,
    val name: String? = null
) {
    override fun toString(): String {
        return name.toString()
    }
}
