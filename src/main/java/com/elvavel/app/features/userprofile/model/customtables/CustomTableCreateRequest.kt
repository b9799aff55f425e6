/*
 * Request body holding a mutable, nullable list of nullable row objects.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class CustomTableCreateRequest(
    var userDataList: ArrayList<CustomTableCreateRequestObject?>? = null
)
