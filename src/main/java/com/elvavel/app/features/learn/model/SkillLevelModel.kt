/*
 * Holds one skill level's fields; every property is nullable and defaults to null.
 */
package com.elvavel.app.features.learn.model

data class SkillLevelModel(
    var id: Long? = null,
    var isDeleted: Boolean? = null,
    var level: Long? = null,
    var levelName: String? = null,
    var skillToLevelMappingId: Long? = null
)
