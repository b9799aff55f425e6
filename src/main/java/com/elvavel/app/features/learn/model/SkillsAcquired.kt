/*
 * Groups a skill, a level model and a skill-to-level id, all nullable.
 */
package com.elvavel.app.features.learn.model

data class SkillsAcquired(
    var skillLevelModel: SkillLevelModel? = null,
    var skillModel: SkillModel? = null,
    var skillToLevelId: Long? = null
)
