/*
 * Pairs a nullable numeric code with a nullable text description, both mutable.
 */
package com.elvavel.app.base.model.common

data class Status(

        var code: Int? = null,
        var desc: String? = null
)
