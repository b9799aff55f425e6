/*
 * Holds the tabs with a count that is stored separately, not computed from tabs.
 */
package com.elvavel.app.features.userprofile.model.tabresponse

data class UserProfileTabResponseObject(
    var count: Int? = null,
    var tabs: List<Tab>? = null,
)
