/*
 * Lists external invitees as strings and internal ones as Creator entries, all nullable.
 */
package com.elvavel.app.features.teamHum.model

data class Invitees(

    val external: List<String>? = null,

    val includeSubTeam: Boolean? = null,

    val internal: List<Creator>? = null,

    val type: String? = null
)
