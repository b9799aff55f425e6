/*
 * Holds an optional list of SkillAndLevelModel entries, null by default.
 */
package com.elvavel.app.features.learn.model

data class PreRequitesList(
    val skillAndLevelModelList: List<SkillAndLevelModel>? = null
)
