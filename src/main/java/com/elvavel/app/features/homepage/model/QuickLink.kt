/*
 * Holds one quick link's id, name, file URL and link URL, all nullable and mutable.
 */
package com.elvavel.app.features.homepage.model

data class QuickLink (
    var id: Long? = null,
    var name : String? = null,
    var fileUrl : String? = null,
    var linkUrl : String? = null
)
