/*
 * Request body holding one nullable, mutable Boolean status.
 */
package com.elvavel.app.base.model.common

data class MarkAsCompleteRequest(

        var status: Boolean? = null
)
