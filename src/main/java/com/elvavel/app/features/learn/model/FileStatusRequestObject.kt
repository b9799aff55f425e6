/*
 * Carries a single nullable resource status string, which stays null unless set.
 */
package com.elvavel.app.features.learn.model

data class FileStatusRequestObject(
    var userModuleResourceStatus: String? = null
)
