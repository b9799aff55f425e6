/*
 * Holds four nullable, mutable strings, each defaulting to null.
 */
package com.elvavel.app.features.homepage.model

data class TodayHumEventModel(
    var name: String? = null,
    var designation: String? = null,
    var location: String? = null,
    var profileImage: String? = null
)
