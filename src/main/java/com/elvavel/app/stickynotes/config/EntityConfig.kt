/*
 * Bundles a note entity's colour resource, display label and list icon resource.
 */
package com.elvavel.app.stickynotes.config

data class EntityConfig(
        val colourCode:Int,
        val stringCode:String,
        val listIconCode: Int
) {
    override fun toString(): String {
        return "EntityConfigMap(colourCode=$colourCode, stringCode=$stringCode, listIconCode=$listIconCode)"
    }
}
