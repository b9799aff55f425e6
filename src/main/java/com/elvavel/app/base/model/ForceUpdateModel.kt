/*
 * Mutable holder of version codes and update flags; isUpdateRequired and isUpdateSkipped default
 * to false.
 */
package com.elvavel.app.base.model

data class ForceUpdateModel(
        var versionNumber : Int? = null,
        var minVersionCode: Int? = null,
        var maxVersionCode: Int? = null,
        var isUpdateRequired: Boolean = false,
        var isUpdateMandatory: Boolean? = null,
        var isUpdateSkipped: Boolean = false)
