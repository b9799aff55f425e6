/*
 * A job function option with a name and an id, whose toString returns the name, or an empty string
 * when it is null.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

data class JobFunctionContentItem(
    val name: String? = null,
    val id: Long? = null
) {
    override fun toString(): String {
        return this.name?:""
    }
}
