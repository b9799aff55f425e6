/*
 * One row entry: a nullable map from string keys to MapValue entries.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class CustomTableCreateRequestObject(
    var data: HashMap<String, MapValue?>? = null
)
