/*
 * Describes a version-code range and forced flag for a device type and customer; every field may
 * be null.
 */
package com.elvavel.app.base.model

data class ForceUpdateResponseObject(

    val deviceType: String? = null,
    val customerId: Long? = null,
    val minVersionCode: Int? = null,
    val maxVersionCode: Int? = null,
    val isForced: Boolean? = null

)
