/*
 * Pairs a module's optional name and id, both null by default.
 */
package com.elvavel.app.features.learn.model

data class ModuleModel(
    val name: String? = null,
    val id: Long? = null
)
