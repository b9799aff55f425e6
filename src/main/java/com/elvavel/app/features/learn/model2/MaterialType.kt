/*
 * Two material kinds, files or links, as bare constants.
 */
package com.elvavel.app.features.learn.model2

enum class MaterialType {
    FILES,
    LINKS
}
