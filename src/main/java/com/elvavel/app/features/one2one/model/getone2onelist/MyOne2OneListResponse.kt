/*
 * Wraps a MyOne2OneRO and a Status, both nullable and defaulting to null.
 */
package com.elvavel.app.features.one2one.model.getone2onelist

import com.elvavel.app.base.model.common.Status

data class MyOne2OneListResponse(
    val responseObject: MyOne2OneRO? = null,
    val status: Status? = null,
)
