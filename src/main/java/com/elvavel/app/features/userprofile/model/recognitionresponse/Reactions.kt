/*
 * Holds two nullable integer reaction counts, each defaulting to null when absent.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

data class Reactions(

    val relieved: Int? = null,

    val stuckOutTongueWinkingEye: Int? = null
)
