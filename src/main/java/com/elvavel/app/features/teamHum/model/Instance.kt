/*
 * Names an instance and gives its start date as a Long; both optional.
 */
package com.elvavel.app.features.teamHum.model

data class Instance(

    val startDate: Long? = null,

    val name: String? = null
)
