/*
 * Groups sections under one tab; unlike Section, Tab does not implement Parcelable.
 */
package com.elvavel.app.features.userprofile.model.tabresponse

data class Tab(
    var displayKey: String? = null,
    var id: Long? = null,
    var key: String? = null,
    var sections: ArrayList<Section>? = null,
    var type: String? = null
)
