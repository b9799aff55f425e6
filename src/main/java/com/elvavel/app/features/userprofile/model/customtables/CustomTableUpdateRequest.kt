/*
 * Wraps a map from keys to UpdatedMapValue entries; data defaults to null.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class CustomTableUpdateRequest(
    var data: HashMap<String, UpdatedMapValue>? = null
)
