/*
 * Pairs a skill, a skill level and a level id, all nullable.
 */
package com.elvavel.app.features.learn.model

data class SkillAndLevelModel(
    val skillModel: SkillModel? = null,
    val skillLevelModel: SkillLevelModel? = null,
    val skillLevelId: Long? = null
)
