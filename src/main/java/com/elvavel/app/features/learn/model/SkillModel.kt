/*
 * A plain data holder for a skill's id, deletion flag and name.
 */
package com.elvavel.app.features.learn.model

data class SkillModel(
    var id: Long? = null,
    var isDeleted: Boolean? = null,
    var skillName: String? = null
)
